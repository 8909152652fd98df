/*
 * Keeps small comma-separated records as Base64 files named with a fixed decoded prefix, both in
 * the app's private files and under a directory on external storage. writeFile encodes and writes
 * a record, the read methods load a file line by line and decode it, and parseRecord splits the
 * text into three fields. syncFiles compares how many prefixed files each side holds and copies
 * from the fuller side to the other. Errors are printed and turned into empty strings, null or no
 * action.
 */
package com.torsaria.pay.callback;

import android.content.Context;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;

import com.torsaria.pay.StringDecoder;
import com.torsaria.pay.PayConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class FileStore
{
  private Context context;

  public FileStore(Context context)
  {
    this.context = context;
  }

  public String decodeContent(String content)
  {
    try
    {
      // Malformed Base64 throws and is caught, giving an empty string. The decoded bytes become
      // text in the platform default charset.
      String decoded = new String(Base64.decode(content, Base64.URL_SAFE));
      return decoded;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return "";
  }

  public String encodeContent(String content)
  {
    try
    {
      // DEFAULT output wraps long results with newlines, which is why the readers append a newline
      // after each line they read back.
      String encoded = Base64.encodeToString(content.getBytes(), Base64.DEFAULT);
      return encoded;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return "";
  }

  // Removes the record both from the internal files and from external storage.
  public void deleteFile(String name)
  {
    try
    {
      // Both copies use the same prefixed name, so one call removes a record from each store. A
      // file missing on either side is skipped.
      String fileName = StringDecoder.decode(PayConfig.FILE_PREFIX) + name;
      File internalFile = this.context.getFileStreamPath(fileName);
      if ((internalFile.exists()) && (internalFile.isFile()))
        internalFile.delete();
      String externalDir = Environment.getExternalStorageDirectory().toString() + StringDecoder.decode("3mcl4CFZsTbJI5Jn5JJU_A==");
      File externalFile = new File(externalDir + "/" + fileName);
      if ((externalFile.exists()) && (externalFile.isFile()))
        externalFile.delete();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public String getInternalDir()
  {
    try
    {
      // syncFiles lists this hand-built path, whereas readInternalFile and writeFile go through
      // the context's file methods.
      String dir = "/data/data/" + this.context.getPackageName() + "/files";
      return dir;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return "";
  }

  public String getRecordFirst(String name)
  {
    try
    {
      // An absent, empty or undecodable file gives "". Text that does not split into three fields
      // makes parseRecord return null, and the exception from calling getFirst on null is caught,
      // also giving "".
      String content = readInternalFile(name);
      if (!"".equals(content))
      {
        FileRecord record = parseRecord(content);
        return record.getFirst();
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return "";
  }

  public String getRecordSecond(String name)
  {
    try
    {
      // Same lookup as getRecordFirst, returning the second field instead.
      String content = readInternalFile(name);
      if (!"".equals(content))
      {
        FileRecord record = parseRecord(content);
        return record.getSecond();
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return "";
  }

  // Lists the record names (without prefix) of the files in the directory, creating it if missing.
  public List listFileNames(String path)
  {
    List names = new ArrayList();
    try
    {
      File dir = new File(path);
      if (dir.exists())
      {
        // listFiles returns null when the path cannot be listed. The length check then throws, and
        // the catch logs and returns the still-empty list.
        File[] files = dir.listFiles();
        if (files.length > 0)
          for (int i = 0; i < files.length; i++)
            if ((files[i].isFile()) && (files[i].isFile()))
            {
              String fileName = files[i].getName();
              // Only names starting with the prefix count. The kept part begins four characters
              // past where the prefix starts; with a four-character prefix, a file named prefix
              // plus "001" yields "001".
              if (fileName.startsWith(StringDecoder.decode(PayConfig.FILE_PREFIX)))
                names.add(fileName.substring(4 + fileName.indexOf(StringDecoder.decode(PayConfig.FILE_PREFIX))));
            }
      }
      else
      {
        // A missing directory is created and the empty list is returned.
        dir.mkdirs();
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      Log.i("TAG", "\u6587\u4ef6\u4e0d\u5b58\u5728\u9519\u8bef");
    }
    return names;
  }

  public FileRecord parseRecord(String content)
  {
    try
    {
      if ("".equals(content))
        return null;
      // Exactly three fields are required: "a,b,c" gives a record of a, b and c, while "a,b" or
      // "a,b,c,d" returns null. Since split drops trailing empty strings, "a,b," also gives null.
      String[] parts = content.split(",");
      if (parts.length != 3)
        return null;
      String first = parts[0];
      String second = parts[1];
      String third = parts[2];
      FileRecord record = new FileRecord(first, second, third);
      return record;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return null;
  }

  public String readExternalFile(String name, String dirPath)
  {
    FileInputStream stream = null;
    BufferedReader reader = null;
    String content = "";
    String fileName = StringDecoder.decode(PayConfig.FILE_PREFIX) + name;
    try
    {
      // When external storage is not mounted, nothing is read and "" is returned.
      if (!"mounted".equals(Environment.getExternalStorageState()))
        return "";
      String dir = Environment.getExternalStorageDirectory().toString() + dirPath;
      File file = new File(dir + "/" + fileName);
      // A missing or zero-length file returns "" before any stream is opened.
      if ((!file.exists()) || (file.length() <= 0L))
        return "";
      stream = new FileInputStream(file);
      reader = new BufferedReader(new InputStreamReader(stream));
      if (reader != null)
      {
        String line;
        // Each line gets its newline back before the whole text is decoded.
        while ((line = reader.readLine()) != null)
          content = content + line + "\n";
        return decodeContent(content);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      try
      {
        if (stream != null)
          stream.close();
        if (reader != null)
          reader.close();
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
    }
    return "";
  }

  public String readInternalFile(String name)
  {
    FileInputStream stream = null;
    BufferedReader reader = null;
    String content = "";
    String fileName = StringDecoder.decode(PayConfig.FILE_PREFIX) + name;
    try
    {
      File file = this.context.getFileStreamPath(fileName);
      // Same flow as readExternalFile, but through the app's private files and with no
      // storage-state check.
      if ((!file.exists()) || (file.length() <= 0L))
        return "";
      stream = new FileInputStream(file);
      reader = new BufferedReader(new InputStreamReader(stream));
      if (reader != null)
      {
        String line;
        while ((line = reader.readLine()) != null)
          content = content + line + "\n";
        return decodeContent(content);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      try
      {
        if (stream != null)
          stream.close();
        if (reader != null)
          reader.close();
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
    }
    return "";
  }

  // Copies the records from whichever side (external storage or internal files) holds more of them.
  public void syncFiles()
  {
    try
    {
      if ("mounted".equals(Environment.getExternalStorageState()))
      {
        String externalDir = Environment.getExternalStorageDirectory().toString() + StringDecoder.decode("3mcl4CFZsTbJI5Jn5JJU_A==");
        String internalDir = getInternalDir();
        List externalNames = listFileNames(externalDir);
        List internalNames = listFileNames(internalDir);
        // Only the counts are compared, not names or contents. With 3 external and 1 internal
        // record, all three external ones are copied inward. With 1 external and 3 internal, all
        // three internal ones are copied outward. Equal counts copy nothing even if the sets
        // differ.
        if ((externalNames.size() == 0) && (internalNames.size() == 0))
        {
          Log.i("TAG", "Two datas  are  all empty");
          return;
        }
        if (externalNames.size() > internalNames.size())
        {
          Log.i("TAG", "Copy SD datas  to  mobile");
          for (int k = 0; k < externalNames.size(); k++)
          {
            String content = readExternalFile((String)externalNames.get(k), StringDecoder.decode("3mcl4CFZsTbJI5Jn5JJU_A=="));
            if (content.length() > 0)
              writeFile(content, (String)externalNames.get(k), StringDecoder.decode("3mcl4CFZsTbJI5Jn5JJU_A=="), true);
          }
        }
        else
        {
          if (externalNames.size() < internalNames.size())
          {
            Log.i("TAG", "Copy mobile datas  to  SD");
            for (int j = 0; j < internalNames.size(); j++)
            {
              String content = readInternalFile((String)internalNames.get(j));
              if (content.length() > 0)
                writeFile(content, (String)internalNames.get(j), StringDecoder.decode("3mcl4CFZsTbJI5Jn5JJU_A=="), false);
            }
          }
          if (externalNames.size() == internalNames.size())
            Log.i("TAG", "Two datas  are  the same");
        }
      }
      else
      {
        Log.i("TAG", "SD is not exists");
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  // Writes the encoded content to external storage when mounted and, if asked, to the internal files too.
  public void writeFile(String content, String name, String dirPath, boolean writeInternal)
  {
    FileOutputStream externalStream = null;
    FileOutputStream internalStream = null;
    String fileName = StringDecoder.decode(PayConfig.FILE_PREFIX) + name;
    try
    {
      // The content is encoded once, and the same bytes go to both destinations.
      byte[] bytes = encodeContent(content).getBytes("UTF-8");
      if ("mounted".equals(Environment.getExternalStorageState()))
      {
        String dir = Environment.getExternalStorageDirectory().toString() + dirPath;
        File dirFile = new File(dir);
        File file = new File(dir + "/" + fileName);
        // The directory and file are created if missing. FileOutputStream then replaces any
        // existing content.
        if (!dirFile.exists())
          dirFile.mkdirs();
        if (!file.exists())
          file.createNewFile();
        if (file != null)
        {
          externalStream = new FileOutputStream(file);
          externalStream.write(bytes);
        }
      }
      // The internal copy is written even when external storage is not mounted.
      if (writeInternal)
      {
        // MODE_PRIVATE overwrites any existing file of that name.
        internalStream = this.context.openFileOutput(fileName, Context.MODE_PRIVATE);
        internalStream.write(bytes);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      if (externalStream != null)
      {
        try
        {
          externalStream.close();
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }
      }
      if (internalStream != null)
      {
        try
        {
          internalStream.close();
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }
      }
    }
  }
}
