/*
 * Polls the server for the result of an order and reports it to a WapsPayListener. onPreExecute
 * posts a ProgressDialogRunnable2, which creates and shows a non-cancelable progress dialog in the
 * progressDialog field. doInBackground builds the DES-encoded user, token, order and app
 * parameters and polls the order-result URL with growing pauses, keeping the last reply in
 * response. onPostExecute closes the dialog and parses that reply as XML, then calls the listener
 * with code 1 on success or 11 otherwise, or shows a dialog when nothing came back.
 */
package com.torsaria.pay;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.torsaria.pay.callback.WapsPayListener;

import org.w3c.dom.Document;

class PayOrderTask extends AsyncTask
{
  final PayConnect payConnect;
  /**
   * Carries the last server reply from the background loop to handleOrderResult; pollPayResult
   * returns false on every path, so this field is the real result.
   */
  String response = "";
  String orderId = "";
  String userId = "";
  String token;
  Context context;
  /**
   * Assigned by ProgressDialogRunnable2 after onPreExecute has posted it, so it starts out null,
   * and each use checks for null.
   */
  ProgressDialog progressDialog;
  String remark = "";
  WapsPayListener callback;

  public PayOrderTask(PayConnect payConnect, Context context, WapsPayListener callback, String userId, String orderId, String token, String remark)
  {
    this.payConnect = payConnect;
    this.context = context;
    this.userId = userId;
    this.orderId = orderId;
    this.token = token;
    this.remark = remark;
    this.callback = callback;
  }

  protected Boolean pollPayResult(Void[] params)
  {
    try
    {
      String query = "";
      // Each value is DES-encoded with the same key and appended after its decoded parameter name,
      // in the order user id, token, order id, app pid.
      query = query + StringDecoder.decode(PayConfig.USER_ID_PARAM) + PayTools.getDesEncodeString(this.userId, StringDecoder.decode("5qNBMgKfurbO63QyiPnRyQ=="));
      query = query + StringDecoder.decode(PayConfig.TOKEN_PARAM) + PayTools.getDesEncodeString(this.token, StringDecoder.decode("5qNBMgKfurbO63QyiPnRyQ=="));
      query = query + StringDecoder.decode(PayConfig.ORDER_ID_PARAM) + PayTools.getDesEncodeString(this.orderId, StringDecoder.decode("5qNBMgKfurbO63QyiPnRyQ=="));
      query = query + StringDecoder.decode(PayConfig.APP_PID_PARAM) + PayTools.getDesEncodeString(this.payConnect.appPid, StringDecoder.decode("5qNBMgKfurbO63QyiPnRyQ=="));
      for (int attempt = 0; attempt < 20; attempt++)
      {
        try
        {
          this.response = PayConnect.wapState.postRequest(StringDecoder.getOrderResultUrl(), query);
        }
        catch (Exception requestException)
        {
          this.response = "";
          requestException.printStackTrace();
        }
        // Pauses grow with the attempt: 10 s for attempts 0-4, 20 s for 5-9 and 30 s for 10-19, so
        // 20 empty replies wait 50+100+300 = 450 s. Any other reply returns at once.
        if ((PayTools.isNull(this.response)) || ("0".equals(this.response)))
        {
          if (attempt < 5)
            Thread.sleep(10000L);
          else if (attempt < 10)
            Thread.sleep(20000L);
          else
            Thread.sleep(30000L);
        }
        else
          return false;
      }
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }
    return false;
  }

  protected void handleOrderResult(Boolean success)
  {
    try
    {
      // The progress dialog is closed first, before any result dialog or listener call.
      if (this.progressDialog != null)
        this.progressDialog.cancel();
      if (!PayTools.isNull(this.response))
      {
        Document document = PayTools.buildDocument(this.response);
        if (((document != null) && (document.getElementsByTagName(StringDecoder.decode(PayConfig.STATE_TAG)) != null)) || (document.getElementsByTagName(StringDecoder.decode(PayConfig.STATE_TAG_FALLBACK)) != null))
        {
          // Each value is read from its primary tag, and from its fallback tag when that yields
          // null, so replies in either tag layout are accepted.
          String state = PayTools.getNodeTrimValue(document.getElementsByTagName(StringDecoder.decode(PayConfig.STATE_TAG)));
          if (state == null)
            state = PayTools.getNodeTrimValue(document.getElementsByTagName(StringDecoder.decode(PayConfig.STATE_TAG_FALLBACK)));
          String message = PayTools.getNodeTrimValue(document.getElementsByTagName(StringDecoder.decode(PayConfig.MESSAGE_TAG)));
          if (message == null)
            message = PayTools.getNodeTrimValue(document.getElementsByTagName(StringDecoder.decode(PayConfig.MESSAGE_TAG_FALLBACK)));
          String balance = PayTools.getNodeTrimValue(document.getElementsByTagName(StringDecoder.decode(PayConfig.BALANCE_TAG)));
          if (balance == null)
            balance = PayTools.getNodeTrimValue(document.getElementsByTagName(StringDecoder.decode(PayConfig.BALANCE_TAG_FALLBACK)));
          if (PayTools.getNodeTrimValue(document.getElementsByTagName(StringDecoder.decode(PayConfig.EXTRA_TAG))) == null)
            PayTools.getNodeTrimValue(document.getElementsByTagName(StringDecoder.decode(PayConfig.EXTRA_TAG_FALLBACK)));
          if ((PayTools.isNull(state)) || (PayTools.isNull(message)))
          {
            PayTools.showDialog(this.context, "提示", "请求支付服务器失败！", android.R.drawable.ic_dialog_info);
          }
          else if (StringDecoder.decode(PayConfig.SUCCESS_STATE).equals(state))
          {
            // Success passes code 1, channel 5, the balance parsed as a float, and the remark. A
            // failed state passes code 11, amount 0 and a fixed channel label in place of the
            // remark. With no listener, a cannot-call-back dialog is shown in both cases.
            if (this.callback != null)
              this.callback.onPayFinish(this.context, this.orderId, 1, message, 5, Float.parseFloat(balance), this.remark);
            else
              PayTools.showDialog(this.context, "提示", "无法回调！", android.R.drawable.ic_dialog_info);
          }
          else if (this.callback != null)
          {
            this.callback.onPayFinish(this.context, this.orderId, 11, message, 5, 0.0F, "余额钱包");
          }
          else
          {
            PayTools.showDialog(this.context, "提示", "无法回调！", android.R.drawable.ic_dialog_info);
          }
        }
      }
      else
      {
        // An empty reply means all 20 attempts went unanswered.
        PayTools.showDialog(this.context, "提示", "连接支付服务器失败，请重试。", android.R.drawable.ic_dialog_info);
      }
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
      if (this.progressDialog != null)
        this.progressDialog.cancel();
      PayTools.showDialog(this.context, "提示", "连接支付服务器失败，请重试！", android.R.drawable.ic_dialog_info);
    }
  }

  protected Object doInBackground(Object[] params)
  {
    return pollPayResult(new Void[0]);
  }

  protected void onPostExecute(Object result)
  {
    handleOrderResult((Boolean)result);
  }

  protected void onPreExecute()
  {
    // The dialog is shown through a posted Runnable, so it appears after this method returns.
    new Handler().post(new ProgressDialogRunnable2(this));
    super.onPreExecute();
  }
}
