/*
 * Runs one network request off the main thread and hands its result string to a
 * BalanceUpdateCallback on the main thread. doInBackground checks connectivity, asks
 * PayRequestHelper for a JSON response and keeps one field of it. onPostExecute passes that field
 * on success and an empty string in every other case.
 */
package com.torsaria.pay.callback;

import android.content.Context;
import android.os.AsyncTask;

import com.torsaria.pay.StringDecoder;
import com.torsaria.pay.PayConfig;

import org.json.JSONObject;

public class RequestTask extends AsyncTask<Void, Integer, Boolean>
{
  private BalanceUpdateCallback callback;
  private Context context;
  private String emptyValue;
  private RequestInfo requestInfo;
  private String result;
  /**
   * Starts true and is cleared only when no network is available, which lets deliverResult tell
   * that case apart from a failed request. Both end in an empty result.
   */
  private boolean succeeded;
  private String title;

  public RequestTask(Context context, RequestInfo requestInfo, BalanceUpdateCallback callback)
  {
    this.context = context;
    this.emptyValue = "";
    this.succeeded = true;
    this.requestInfo = requestInfo;
    this.callback = callback;
  }

  protected Boolean fetchData(Void[] params)
  {
    try
    {
      // Uses the shared DeviceHelper, so the check runs on whichever context created that instance
      // first.
      if (DeviceHelper.getInstance(this.context).isNetworkAvailable())
      {
        JSONObject response = PayRequestHelper.requestJson(this.context, StringDecoder.decode("gzasKkBPHBqlqf9-cwqXF_vfYl6ZW_82"), this.requestInfo, StringDecoder.decode(PayConfig.REQUEST_PARAM));
        // getString throws if the key is missing, which lands in the catch and returns false. A
        // null response ends there too.
        this.result = response.getString(StringDecoder.decode(PayConfig.RESULT_KEY));
        // An empty field counts as failure, so the callback gets "".
        if (!this.result.equals(""))
          return Boolean.valueOf(true);
        return Boolean.valueOf(false);
      }
      // No network: the callback gets an empty result
      this.succeeded = false;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return Boolean.valueOf(false);
    }
    return Boolean.valueOf(false);
  }

  protected void deliverResult(Boolean success)
  {
    try
    {
      if (this.succeeded)
      {
        if (success.booleanValue())
        {
          if (this.callback != null)
            this.callback.onResult(this.result);
        }
        else
        {
          if ("".equals(this.emptyValue));
          if (this.callback != null)
            this.callback.onResult("");
        }
      }
      else if (this.callback != null)
        this.callback.onResult("");
    }
    catch (Exception e)
    {
      // Exceptions thrown by the callback itself also land here, so in that case the callback is
      // called a second time with "".
      if (this.callback != null)
        this.callback.onResult("");
    }
  }

  @Override
  protected Boolean doInBackground(Void... params)
  {
    return fetchData(params);
  }

  @Override
  protected void onPostExecute(Boolean success)
  {
    deliverResult(success);
  }

  protected void onPreExecute()
  {
    // A title longer than 16 characters is cut to its first 15 plus "...", so a 20-character title
    // becomes 18 characters.
    this.title = this.requestInfo.getTitle();
    if (this.title.length() > 16)
      this.title = (this.title.substring(0, 15) + "...");
    super.onPreExecute();
  }
}
