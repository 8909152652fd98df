/*
 * Posts a recharge request in the background, retrying until the server gives a usable reply, then
 * reports the parsed XML result to the PayCallback. requestRecharge builds one parameter string,
 * posts it up to 20 times and keeps the last reply in response. handleResult then reads code,
 * message and two extra fields from that reply on the UI thread. onPreExecute shows a
 * ShowRechargeDialog through PayConnect's handler.
 */
package com.torsaria.pay;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.torsaria.pay.callback.PayCallback;

import org.w3c.dom.Document;

class RechargeTask2 extends AsyncTask<Void, Void, Boolean>
{
  final PayConnect connect;
  Context context;
  ProgressDialog progressDialog;
  String orderNo = "";
  PayCallback callback;
  String accountNo = "";
  String response = "";

  public RechargeTask2(PayConnect paramConnect, Context paramContext, PayCallback paramCallback, String paramAccountNo, String paramOrderNo)
  {
    this.connect = paramConnect;
    this.context = paramContext;
    this.accountNo = paramAccountNo;
    this.orderNo = paramOrderNo;
    this.callback = paramCallback;
  }

  protected Boolean requestRecharge(Void[] params) {
    String str = "";
    try {
      // Each field is a decoded key plus the argument encoded by getDesEncodeString, all with the
      // same key string; appPid comes from PayConnect.
      str = str + StringDecoder.decode(PayConfig.KEY_ACCOUNT_NO) + PayTools.getDesEncodeString(this.accountNo, StringDecoder.decode("5qNBMgKfurbO63QyiPnRyQ=="));
      str = str + StringDecoder.decode(PayConfig.KEY_APP_ID) + PayTools.getDesEncodeString("YOUR_APP_ID", StringDecoder.decode("5qNBMgKfurbO63QyiPnRyQ=="));
      str = str + StringDecoder.decode(PayConfig.KEY_ORDER_NO) + PayTools.getDesEncodeString(this.orderNo, StringDecoder.decode("5qNBMgKfurbO63QyiPnRyQ=="));
      str = str + StringDecoder.decode(PayConfig.KEY_PID) + PayTools.getDesEncodeString(this.connect.appPid, StringDecoder.decode("5qNBMgKfurbO63QyiPnRyQ=="));
      // Attempts run with i from 0 to 19. A reply flagged by PayTools.isNull or equal to "0"
      // counts as failed. After the twentieth failure the method returns false, and the last
      // failed reply stays in response.
      for (int i = 0; ; ++i) {
        if (i >= 20) {
          return false;
        }
        try {
          this.response = ((PayConnect.wapState.postRequest(StringDecoder.getRechargeUrl(), str)));
        } catch (Exception requestException) {
          // A thrown request counts as an empty reply and is retried.
          this.response = "";
          requestException.printStackTrace();
        }
        if ((PayTools.isNull(this.response)) || ("0".equals(this.response))) {
          // wait longer between retries the more attempts have failed
          if (i < 5) {
            // Attempts 0-4 wait 5 s, 5-9 wait 10 s and 10-19 wait 20 s, so twenty failures sleep
            // for 25 + 50 + 200 = 275 s in total.
            Thread.sleep(5000L);
          } else if (i < 10) {
            Thread.sleep(10000L);
          } else {
            Thread.sleep(20000L);
          }
          continue;
        }
        // A usable reply ends the retries; the method still returns false, and handleResult reads
        // only response.
        break;
      }
    }
    catch (Exception exception)
    {
      // An interrupted sleep also lands here, leaving response as the last attempt stored it.
      exception.printStackTrace();
    }
    return Boolean.valueOf(false);
  }

  protected void handleResult(Boolean result) {
    try {
      if (this.progressDialog != null) {
        this.progressDialog.cancel();
      }
      // An empty reply, including when every attempt threw, shows the retry dialog instead of
      // parsing.
      if (PayTools.isNull(this.response)) {
        PayTools.showDialog(this.context, "提示", "连接充值服务器失败，请重试。", android.R.drawable.ic_dialog_info);
        return;
      }
      Document document = PayTools.buildDocument(this.response);
      if (document != null && document.getElementsByTagName(StringDecoder.decode(PayConfig.TAG_CODE)) != null) {
        String code = PayTools.getNodeTrimValue(document.getElementsByTagName(StringDecoder.decode(PayConfig.TAG_CODE)));
        String message = PayTools.getNodeTrimValue(document.getElementsByTagName(StringDecoder.decode(PayConfig.TAG_MESSAGE)));
        String extra1 = PayTools.getNodeTrimValue(document.getElementsByTagName(StringDecoder.decode(PayConfig.TAG_EXTRA1)));
        String extra2 = PayTools.getNodeTrimValue(document.getElementsByTagName(StringDecoder.decode(PayConfig.TAG_EXTRA2)));
        // Nothing is reported when code or message is missing, or when no callback was given.
        if (!PayTools.isNull(code) && !PayTools.isNull(message)) {
          // Success passes status 0 with the two extra fields; any other code passes status 11
          // with "0" for both. Both use type 1.
          if (StringDecoder.decode(PayConfig.SUCCESS_CODE).equals(code)) {
            if (this.callback != null)
              this.callback.onPayResult(this.context, 0, message, extra1, extra2, this.orderNo, 1);
          } else if (this.callback != null) {
            this.callback.onPayResult(this.context, 11, message, "0", "0", this.orderNo, 1);
          }
        }
      }
    } catch (Exception exception) {
      exception.printStackTrace();
      if (this.progressDialog != null) this.progressDialog.cancel();
      PayTools.showDialog(this.context, "提示", "连接充值服务器失败，请重试！", android.R.drawable.ic_dialog_info);
    }
  }

  protected Boolean doInBackground(Void[] params)
  {
    return requestRecharge(params);
  }

  protected void onPostExecute(Boolean result)
  {
    handleResult(result);
  }

  protected void onPreExecute()
  {
    this.connect.handler.post(new ShowRechargeDialog(this));
    super.onPreExecute();
  }
}
