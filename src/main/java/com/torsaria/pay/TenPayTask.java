/*
 * Sends a card-payment order request off the UI thread and acts on the server's XML reply.
 * doInBackground builds a parameter string from the connection's base parameters plus the order
 * fields, posts it through PayConnect.wapState and keeps the reply in response. onPostExecute
 * parses that reply. On status "0000" it forwards the order with the returned trade id and info to
 * CardPaymentSubmitter; otherwise it shows the server's message or a fixed notice.
 */
package com.torsaria.pay;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import java.net.URLEncoder;

import org.w3c.dom.Document;

class TenPayTask extends AsyncTask {
    /**
     * Starts as "" and keeps that value if the request throws before it is assigned.
     */
    String response;
    final PayConnect connect;
    Context context;
    /**
     * Not assigned in this class; handleResult cancels it only when it is non-null.
     */
    ProgressDialog progressDialog;
    PayResultListener listener;
    String productName;
    String orderId;
    float amount;
    String notifyUrl;
    String returnUrl;
    String cardType;

    /**
     * Fields get empty defaults and are then overwritten by the arguments, so a null argument
     * still ends up null. For example, a null notifyUrl makes URLEncoder.encode throw in
     * submitPayment, and response stays "".
     */
    public TenPayTask(PayConnect payConnect, Context taskContext, String productNameValue, String orderIdValue, float amountValue, String notifyUrlValue, String returnUrlValue, String cardTypeValue, PayResultListener paycallback) {
        response = "";
        productName = "";
        orderId = "";
        amount = 0F;
        notifyUrl = "";
        returnUrl = "";
        cardType = "";
        connect = payConnect;
        context = taskContext;
        productName = productNameValue;
        orderId = orderIdValue;
        amount = amountValue;
        notifyUrl = notifyUrlValue;
        returnUrl = returnUrlValue;
        cardType = cardTypeValue;
        listener = paycallback;
    }

    /**
     * Runs on the worker thread. The cached connect.encodedParams is used unless PayTools.isNull
     * rejects it, in which case buildEncodedParams rebuilds it. Each field follows its decoded key
     * string. Returns false on every path, so handleResult works from response alone.
     */
    protected Boolean submitPayment(Void... params) {
        try {
            String encodedParams = connect.encodedParams;
            StringBuilder request = new StringBuilder();
            String baseParams = null;
            if (PayTools.isNull(encodedParams)) {
                baseParams = connect.buildEncodedParams(context);
            } else {
                baseParams = encodedParams;
            }
            request.append(baseParams);
            request.append(StringDecoder.decode(PayConfig.productNameKey));
            String desc = PayTools.getDesEncodeString(productName, StringDecoder.decode("5qNBMgKfurbO63QyiPnRyQ=="));
            request.append(desc);
            request.append(StringDecoder.decode(PayConfig.orderIdKey));
            desc = PayTools.getDesEncodeString(orderId, StringDecoder.decode("5qNBMgKfurbO63QyiPnRyQ=="));
            request.append(desc);
            request.append(StringDecoder.decode(PayConfig.amountKey));
            StringBuilder sb = new StringBuilder();
            // StringBuilder.append formats the float, so 100f is encoded as "100.0".
            desc = PayTools.getDesEncodeString(sb.append(amount).append("").toString(), StringDecoder.decode("5qNBMgKfurbO63QyiPnRyQ=="));
            request.append(desc);
            request.append(StringDecoder.decode(PayConfig.cardTypeKey));
            desc = PayTools.getDesEncodeString(cardType, StringDecoder.decode("5qNBMgKfurbO63QyiPnRyQ=="));
            request.append(desc);
            request.append(StringDecoder.decode(PayConfig.notifyUrlKey));
            desc = URLEncoder.encode(notifyUrl, "UTF-8");
            request.append(desc);
            request.append(StringDecoder.decode(PayConfig.returnUrlKey));
            desc = URLEncoder.encode(returnUrl, "UTF-8");
            request.append(desc);
            desc = request.toString();
            response = PayConnect.wapState.postRequest(StringDecoder.getServiceUrl(), desc);
        } catch (Exception exception) {
            // Any failure while building or posting is only printed, and response keeps whatever
            // it held before.
            exception.printStackTrace();
        }
        return false;
    }

    /**
     * Runs on the UI thread and ignores its argument. An empty response shows a connection-failure
     * dialog. If buildDocument returns null, no notice is shown.
     */
    protected void handleResult(Boolean success) {
        try {
            if (progressDialog != null) {
                progressDialog.cancel();
            }
            if (!PayTools.isNull(response)) {
                Document document = PayTools.buildDocument(response);
                if (document != null && document.getElementsByTagName(StringDecoder.decode(PayConfig.statusTag)) != null) {
                    String statusCode = PayTools.getNodeTrimValue(document.getElementsByTagName(StringDecoder.decode(PayConfig.statusTag)));
                    String message = PayTools.getNodeTrimValue(document.getElementsByTagName(StringDecoder.decode(PayConfig.messageTag)));
                    String tradeInfo = PayTools.getNodeTrimValue(document.getElementsByTagName(StringDecoder.decode(PayConfig.tradeInfoTag)));
                    String tradeId = PayTools.getNodeTrimValue(document.getElementsByTagName(StringDecoder.decode(PayConfig.tradeIdTag)));
                    // "0000" is the only status treated as success. The order is then passed to
                    // CardPaymentSubmitter together with the server's trade id and trade info, and
                    // the same listener.
                    if (!PayTools.isNull(statusCode) && "0000".equals(statusCode)) {
                        (new CardPaymentSubmitter(context, listener)).submit(orderId, productName, amount, notifyUrl, returnUrl, tradeId, tradeInfo, PayConnect.appInfo, connect.imei, connect.appPid, PayConnect.appIdCode);
                    } else if (!PayTools.isNull(message)) {
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                    } else {
                        PayTools.showDialog(context, "提示", "支付服务器繁忙，请稍后再试！", android.R.drawable.ic_dialog_info);
                    }
                }
            } else {
                PayTools.showDialog(context, "提示", "连接支付服务器失败，请重试。", android.R.drawable.ic_dialog_info);
            }
        } catch (Exception exception) {
            // A failure during parsing or display still cancels the progress dialog and falls back
            // to the connection-failure notice.
            exception.printStackTrace();
            if (progressDialog != null) {
                progressDialog.cancel();
            }
            PayTools.showDialog(context, "提示", "连接支付服务器失败，请重试！", android.R.drawable.ic_dialog_info);
        }
    }

    protected Object doInBackground(Object params[]) {
        return submitPayment();
    }

    protected void onPostExecute(Object obj) {
        // With raw AsyncTask types the result arrives as Object and is cast back to Boolean here.
        handleResult((Boolean) obj);
    }

    @Override
    protected void onPreExecute() {
        // The RequestStartRunnable runs later through the handler's queue, not inside this method.
        connect.handler.post(new RequestStartRunnable(this));
        super.onPreExecute();
    }
}
