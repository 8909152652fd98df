/*
 * Sends a pay request for a trade and routes the reply. subject is sent under the trade-number
 * parameter and tradeNo under the data parameter. They go alongside the pay name, the price (as
 * both amount and total), fixed type and channel-type literals, the device id, the body, and the
 * URL-encoded notify and return URLs. On the main thread, handleResult parses the XML reply. A
 * result equal to the pay-action tag starts a PayOrderTask with the pay_uuid value. Any other
 * non-empty result that has a token goes straight to the callback with code 11. Failures surface
 * as toasts or dialogs.
 */
package com.torsaria.pay;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.Toast;

import com.torsaria.pay.callback.WapsPayListener;

import java.net.URLEncoder;

import org.w3c.dom.Document;

class PayRequestTask extends AsyncTask<Void, Void, Boolean> {
   String response = "";
   Context context;
   ProgressDialog progressDialog;

   String subject = "";
   String body = "";
   String tradeNo = "";
   float price = 0;
   String notifyUrl = "";
   String returnUrl = "";
   WapsPayListener callback;
   String errorMessage = "";
   final PayConnect connect;

   public PayRequestTask(PayConnect connect, Context context, String subject, String tradeNo, float price, String notifyUrl, String returnUrl, String body,
         WapsPayListener callback) {
      this.connect = connect;
      this.context = context;
      this.subject = subject;
      this.tradeNo = tradeNo;
      this.price = price;
      this.notifyUrl = notifyUrl;
      this.returnUrl = returnUrl;
      this.body = body;
      this.callback = callback;
   }

   @Override
   protected void onPreExecute() {
      // A Handler created with no arguments binds to the looper of the thread calling execute,
      // normally the main thread, so the progress dialog is shown there once the post runs.
      Handler handler = new Handler();
      handler.post(new ProgressDialogRunnable(this));

      super.onPreExecute();
   }

   @Override
   protected Boolean doInBackground(Void... arg0) {
      return requestInBackground(arg0);
   }

   protected Boolean requestInBackground(Void... arg0) {
      try {
         String epds = connect.encodedParams;
         if (PayTools.isNull(epds)) {
            epds = connect.buildEncodedParams(context);
         }
         // Every appended value uses getDesEncodeString with the same key string. The order of the
         // appends fixes the order of parameters in the request body.
         epds += StringDecoder.decode(PayConfig.PARAM_PAY_NAME) + PayTools.getDesEncodeString(PayConnect.PAY_NAME, StringDecoder.decode("5qNBMgKfurbO63QyiPnRyQ=="));
         epds += StringDecoder.decode(PayConfig.PARAM_DATA) + PayTools.getDesEncodeString(this.tradeNo, StringDecoder.decode("5qNBMgKfurbO63QyiPnRyQ=="));

         // The same price string is sent twice, as amount and as total; for example, 2.0f is sent
         // as "2.0" both times.
         epds += StringDecoder.decode(PayConfig.PARAM_AMOUNT) + PayTools.getDesEncodeString(this.price + "", StringDecoder.decode("5qNBMgKfurbO63QyiPnRyQ=="));

         // Type and channel type are fixed literals for this request, independent of the
         // constructor arguments.
         epds += StringDecoder.decode(PayConfig.PARAM_TYPE) + PayTools.getDesEncodeString("5", StringDecoder.decode("5qNBMgKfurbO63QyiPnRyQ=="));
         epds += StringDecoder.decode(PayConfig.PARAM_CHANNEL_TYPE) + PayTools.getDesEncodeString("3", StringDecoder.decode("5qNBMgKfurbO63QyiPnRyQ=="));
         epds += StringDecoder.decode(PayConfig.PARAM_TRADE_NO) + PayTools.getDesEncodeString(this.subject, StringDecoder.decode("5qNBMgKfurbO63QyiPnRyQ=="));

         epds += StringDecoder.decode(PayConfig.ENC_DEVICE_ID) + PayTools.getDesEncodeString(this.connect.deviceId, StringDecoder.decode("5qNBMgKfurbO63QyiPnRyQ=="));

         epds += StringDecoder.decode(PayConfig.PARAM_BODY) + PayTools.getDesEncodeString(body, StringDecoder.decode("5qNBMgKfurbO63QyiPnRyQ=="));
         epds += StringDecoder.decode(PayConfig.PARAM_TOTAL) + PayTools.getDesEncodeString(this.price + "", StringDecoder.decode("5qNBMgKfurbO63QyiPnRyQ=="));

         epds += StringDecoder.decode(PayConfig.PARAM_NOTIFY_URL) + URLEncoder.encode(notifyUrl, "UTF-8");
         epds += StringDecoder.decode(PayConfig.PARAM_RETURN_URL) + URLEncoder.encode(returnUrl, "UTF-8");

         this.response = PayConnect.wapState.postRequest(StringDecoder.getPayRequestUrl(), epds);
      } catch (Exception ex) {
         ex.printStackTrace();
         // On failure, response stays empty and errorMessage keeps the exception text.
         // handleResult then reports a connection failure.
         errorMessage = ex.getMessage();
      }
      return false;
   }

   @Override
   protected void onPostExecute(Boolean result) {

      handleResult(result);
   }

   protected void handleResult(Boolean result) {
      try {
         if (this.progressDialog != null) {
            this.progressDialog.cancel();
         }
         if (!PayTools.isNull(response)) {
            Document doc = PayTools.buildDocument(response);
            if (doc != null && (doc.getElementsByTagName(StringDecoder.decode(PayConfig.RESULT_TAG)) != null)
                  || doc.getElementsByTagName(StringDecoder.decode(PayConfig.RESULT_MSG_TAG)) != null) {
               // 获取节点相应在的值
               String result1 = PayTools.getNodeTrimValue(doc.getElementsByTagName(StringDecoder.decode(PayConfig.RESULT_TAG)));
               // If the result tag is empty, the message tag is read instead and shown as a short
               // toast. That text then serves as result1 for the checks below.
               if (PayTools.isNull(result1)) {
                  result1 = PayTools.getNodeTrimValue(doc.getElementsByTagName(StringDecoder.decode(PayConfig.RESULT_MSG_TAG)));
                  Toast.makeText(this.context, result1, Toast.LENGTH_SHORT).show();
               }
               // The token falls back to a second tag when the primary one is empty.
               String payToken = PayTools.getNodeTrimValue(doc.getElementsByTagName(StringDecoder.decode(PayConfig.PAY_TOKEN_TAG)));
               if (PayTools.isNull(payToken)) {
                  payToken = PayTools.getNodeTrimValue(doc.getElementsByTagName(StringDecoder.decode(PayConfig.PAY_TOKEN_FALLBACK_TAG)));
               }

               String payUuid = PayTools.getNodeTrimValue(doc.getElementsByTagName("pay_uuid"));
               if (PayTools.isNull(payUuid)) {
                  payUuid = PayTools.getNodeTrimValue(doc.getElementsByTagName("pay_uuid"));
               }

               // Both the result and the token must be non-empty; otherwise the generic
               // request-failed dialog is shown.
               if (!PayTools.isNull(result1) && !PayTools.isNull(payToken)) {
                  // A result matching the pay-action tag continues to a PayOrderTask with
                  // pay_uuid, the subject, the static app id code and the notify URL. The token
                  // itself is not passed on.
                  if (StringDecoder.decode(PayConfig.PAY_ACTION_TAG).equals(result1)) {

                     (new PayOrderTask(this.connect, this.context, this.callback, payUuid, this.subject, PayConnect.appIdCode, this.notifyUrl)).execute();
                  } else {
                     if (this.callback != null) {
                        // Any other result finishes at once through the callback with status 11,
                        // the token, result type 5 and amount 0. Without a callback, a dialog is
                        // shown instead.
                        this.callback.onPayFinish(this.context, this.subject, 11, payToken, 5, 0, this.notifyUrl);
                     } else {
                        PayTools.showDialog(this.context, "提示", "无法回调，请重试。", android.R.drawable.ic_dialog_info);
                     }
                     return;
                  }
               } else {
                  PayTools.showDialog(this.context, "提示", "请求支付服务器失败，请重试。", android.R.drawable.ic_dialog_info);
               }

            } else {
               Toast.makeText(this.context, "document is null", Toast.LENGTH_SHORT).show();
            }
         } else {
            PayTools.showDialog(this.context, "提示", "连接支付服务器失败，请重试。", android.R.drawable.ic_dialog_info);
         }
      } catch (Exception e) {
         e.printStackTrace();

         if (this.progressDialog != null) {
            this.progressDialog.cancel();
         }
         // Any exception during parsing or callbacks ends here: the progress dialog is closed and
         // the connection-failure dialog is shown.
         PayTools.showDialog(this.context, "提示", "连接支付服务器失败，请重试！", android.R.drawable.ic_dialog_info);
         return;
      }
   }

}
