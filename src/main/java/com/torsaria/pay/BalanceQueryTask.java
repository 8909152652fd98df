/*
 * Queries the balance on a background thread and reports it through a BalanceCallback on the UI
 * thread. queryBalance posts a DES-encoded session parameter to the balance URL up to 20 times,
 * two seconds apart, and keeps the last reply in the shared response field. showBalanceResult then
 * parses that reply as XML, passes the balance or an empty string to the callback, and dismisses
 * the loading dialog. onPreExecute posts a ShowLoadingRunnable before the work starts.
 */
package com.torsaria.pay;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.torsaria.pay.callback.BalanceCallback;
import com.torsaria.pay.callback.LoadingDialog;

import org.w3c.dom.Document;

public class BalanceQueryTask extends AsyncTask
{
  final PayConnect payConnect;
  /**
   * Holds the last server reply, written by the background loop and read by showBalanceResult; it
   * carries the result between threads, since queryBalance returns false on every path.
   */
  String response = "";
  Context context;
  BalanceCallback callback;
  LoadingDialog loadingDialog;

  public BalanceQueryTask(PayConnect payConnect, Context context, BalanceCallback callback)
  {
    this.payConnect = payConnect;
    this.context = context;
    this.callback = callback;
    this.loadingDialog = new LoadingDialog();
  }

  protected Boolean queryBalance(Void[] params)
  {
    try
    {
      // The query is the session-id parameter name followed by PayConnect.SESSIONID DES-encoded
      // with the shared key; it is built once and reused for every attempt.
      String query = StringDecoder.decode(PayConfig.SESSION_ID_PARAM) + PayTools.getDesEncodeString(PayConnect.SESSIONID, StringDecoder.decode("5qNBMgKfurbO63QyiPnRyQ=="));
      for (int attempt = 0; attempt < 20; attempt++)
      {
        try
        {
          this.response = PayConnect.wapState.postRequest(StringDecoder.getBalanceUrl(), query.trim());
        }
        catch (Exception requestException)
        {
          // A thrown request is treated like an empty reply, so one network error uses up an
          // attempt instead of ending the loop.
          this.response = "";
          requestException.printStackTrace();
        }
        // An empty reply or "0" means no answer yet, and the loop waits 2 s before retrying, so 20
        // empty replies add up to about 40 s of waiting; any other reply ends the loop at once.
        if ((PayTools.isNull(this.response)) || ("0".equals(this.response)))
        {
          if (attempt >= 20)
            continue;
          Thread.sleep(2000L);
        }
        else
        {
          return false;
        }
      }
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }
    return false;
  }

  protected void showBalanceResult(Boolean success)
  {
    try
    {
      // Only a non-empty reply is parsed; an empty one means every attempt went unanswered, so a
      // failure dialog is shown instead.
      if (!PayTools.isNull(this.response))
      {
        Document document = PayTools.buildDocument(this.response);
        if ((document != null) && (document.getElementsByTagName(StringDecoder.decode(PayConfig.STATE_TAG)) != null))
        {
          String state = PayTools.getNodeTrimValue(document.getElementsByTagName(StringDecoder.decode(PayConfig.STATE_TAG)));
          String message = PayTools.getNodeTrimValue(document.getElementsByTagName(StringDecoder.decode(PayConfig.MESSAGE_TAG)));
          String balance = PayTools.getNodeTrimValue(document.getElementsByTagName(StringDecoder.decode(PayConfig.BALANCE_TAG)));
          // The callback fires only when both state and message are present: a success state
          // passes the balance text and any other state passes "". If either is missing, no
          // callback is made and only the loading dialog is dismissed.
          if ((!PayTools.isNull(state)) && (!PayTools.isNull(message)))
          {
            if (StringDecoder.decode(PayConfig.SUCCESS_STATE).equals(state))
            {
              if (this.callback != null)
                this.callback.onBalance(this.context, balance);
            }
            else if (this.callback != null)
            {
              this.callback.onBalance(this.context, "");
            }
          }
        }
        if (this.loadingDialog != null)
          this.loadingDialog.dismiss();
      }
      else
      {
        if (this.loadingDialog != null)
          this.loadingDialog.dismiss();
        PayTools.showDialog(this.context, "提示", "设备余额查询失败！", android.R.drawable.ic_dialog_info);
      }
    }
    catch (Exception exception)
    {
      // A parsing or callback failure dismisses the loading dialog first so it does not stay on
      // screen, then shows the same failure dialog.
      if (this.loadingDialog != null)
        this.loadingDialog.dismiss();
      exception.printStackTrace();
      PayTools.showDialog(this.context, "提示", "设备余额查询失败！", android.R.drawable.ic_dialog_info);
    }
  }

  protected Object doInBackground(Object[] params)
  {
    return queryBalance(new Void[0]);
  }

  protected void onPostExecute(Object result)
  {
    showBalanceResult((Boolean)result);
  }

  protected void onPreExecute()
  {
    super.onPreExecute();
    // The loading dialog is shown through a posted Runnable, so it appears after onPreExecute
    // returns, on the thread that created this Handler.
    new Handler().post(new ShowLoadingRunnable(this));
  }
}
