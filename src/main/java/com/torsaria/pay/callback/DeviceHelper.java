/*
 * Gathers device and text checks behind one lazily created shared instance. It offers regex tests
 * for strings, a network-availability check through the connectivity service, and orientation and
 * screen-size queries. The network and screen methods, and getOrientation, print any exception and
 * return false or 0.
 */
package com.torsaria.pay.callback;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.regex.Pattern;

public class DeviceHelper
{
  /**
   * Holds the instance made by the first getInstance call. It is public and no lock guards it.
   */
  public static DeviceHelper instance;
  private Context context;

  private DeviceHelper(Context context)
  {
    this.context = context;
  }

  /**
   * Later calls return the first instance and ignore the context they pass, so isNetworkAvailable
   * and the screen methods keep using the first context.
   */
  public static DeviceHelper getInstance(Context context)
  {
    if (instance == null)
      instance = new DeviceHelper(context);
    return instance;
  }

  public boolean isAlphanumeric(String text)
  {
    // Because of the anchors and the *, the empty string matches and returns true. A null text
    // throws from the matcher.
    return Pattern.compile("^[A-Za-z0-9]*$").matcher(text).find();
  }

  public boolean isNetworkAvailable()
  {
    try
    {
      // A missing service or any exception from the lookup lands in the catch and yields false.
      ConnectivityManager connectivityManager = (ConnectivityManager)this.context.getSystemService("connectivity");
      NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
      if (networkInfo == null)
        return false;
      boolean available = networkInfo.isAvailable();
      return available;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return false;
  }

  public boolean isNotEmpty(String text)
  {
    return (text != null) && (!"".equals(text));
  }

  public boolean isValidIdentifier(String text)
  {
    // The leading and trailing runs of @, _ and . are also covered by the middle class. The
    // pattern therefore accepts any string made only of letters, digits, @, _ and ., including the
    // empty one.
    return Pattern.compile("^[@_.]*[A-Za-z0-9@_.]*[@_.]*$").matcher(text).find();
  }

  // Returns 1 for portrait, 2 for landscape and 0 otherwise or on error.
  public int getOrientation(Context context)
  {
    int orientation;
    try
    {
      if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
        return 1;
      orientation = context.getResources().getConfiguration().orientation;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return 0;
    }
    if (orientation == Configuration.ORIENTATION_LANDSCAPE)
      return 2;
    return 0;
  }

  public int getScreenHeight()
  {
    try
    {
      // The cast needs the stored context to be an Activity. Any other context throws
      // ClassCastException and the method returns 0.
      int height = ((Activity)this.context).getWindowManager().getDefaultDisplay().getHeight();
      return height;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return 0;
  }

  public int getScreenWidth()
  {
    try
    {
      int width = ((Activity)this.context).getWindowManager().getDefaultDisplay().getWidth();
      return width;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return 0;
  }
}
