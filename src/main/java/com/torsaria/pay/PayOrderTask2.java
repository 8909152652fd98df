/*
 * Places a payment order with two background requests and then starts UnionPay checkout.
 * doInBackground builds one parameter string for the order URL and another for the pay UUID URL,
 * and stores both replies in fields. On the UI thread, handleResult parses them as XML and records
 * the UUID and order on the shared PayConnect. It then either launches UPPayAssistEx with the
 * returned pay info or reports failure to the callback or listener. onPreExecute posts a runnable
 * that fills progressDialog, which handleResult later cancels.
 */
package com.torsaria.pay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;
import com.torsaria.pay.callback.PayCallback;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.w3c.dom.Document;

class PayOrderTask2 extends AsyncTask<Void, Void, Boolean> {
    PayCallback callback;
    PayResultListener listener;
    Context context;
    String errorMessage;
    ProgressDialog progressDialog;
    final PayConnect connect;
    String bankCode;
    String connectResponse;
    String nonce;
    String notifyUrl;
    String orderId;
    String payUuid;
    String response;
    String returnUrl;
    String subject;
    String timestamp;
    String tradeNo;
    float amount;

    /**
     * Gives every string field an empty default before storing the arguments, so the fields not
     * passed in (response, payUuid, tradeNo, nonce, timestamp, errorMessage) start as "" rather
     * than null.
     */
    public PayOrderTask2(PayConnect connect, Context context, String orderId, String subject, float amount, String returnUrl, String notifyUrl, String bankCode, PayCallback payCallback) {
        this.response = "";
        this.orderId = "";
        this.subject = "";
        this.amount = 0.0f;
        this.returnUrl = "";
        this.notifyUrl = "";
        this.bankCode = "";
        this.payUuid = "";
        this.tradeNo = "";
        this.nonce = "";
        this.timestamp = "";
        this.errorMessage = "";
        this.connect = connect;
        this.context = context;
        this.orderId = orderId;
        this.subject = subject;
        this.amount = amount;
        this.returnUrl = returnUrl;
        this.notifyUrl = notifyUrl;
        this.bankCode = bankCode;
        this.callback = payCallback;
    }

    /**
     * Delegates with a null callback, so failures fall through to listener in handleResult and
     * onPreExecute picks DialogConfig.
     */
    public PayOrderTask2(PayConnect connect, Context context, String orderId, String subject, float amount, String returnUrl, String notifyUrl, String bankCode, PayResultListener listener) {
        this(connect, context, orderId, subject, amount, returnUrl, notifyUrl, bankCode, (PayCallback) null);
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        try {
            // Reuses PayConnect's cached encoded parameters and rebuilds them from the context
            // only when the cache is empty, which happens after BalanceQueryTask2 clears it.
            String params = this.connect.encodedParams;
            if (PayTools.isNull(params)) {
                params = this.connect.buildEncodedParams(this.context);
            }
            this.nonce = StringDecoder.generateNonce();
            this.tradeNo = PayTools.getOutTradeNo();
            // Produces a 14-digit local time string running from year down to second.
            this.timestamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
            // Each field is its decoded key followed by the argument encoded by
            // getDesEncodeString, always with the same decoded key string; only the two URLs are
            // URL-encoded as UTF-8 instead.
            params = params + StringDecoder.decode(PayConfig.KEY_TIMESTAMP) + PayTools.getDesEncodeString(this.timestamp, StringDecoder.decode("5qNBMgKfurbO63QyiPnRyQ=="));
            params = params + StringDecoder.decode(PayConfig.KEY_NONCE) + PayTools.getDesEncodeString(this.nonce, StringDecoder.decode("5qNBMgKfurbO63QyiPnRyQ=="));
            params = params + StringDecoder.decode(PayConfig.KEY_TRADE_NO) + PayTools.getDesEncodeString(this.tradeNo, StringDecoder.decode("5qNBMgKfurbO63QyiPnRyQ=="));
            params = params + StringDecoder.decode(PayConfig.KEY_ORDER_NO) + PayTools.getDesEncodeString(this.orderId, StringDecoder.decode("5qNBMgKfurbO63QyiPnRyQ=="));
            params = params + StringDecoder.decode(PayConfig.KEY_SUBJECT) + PayTools.getDesEncodeString(this.subject, StringDecoder.decode("5qNBMgKfurbO63QyiPnRyQ=="));
            // The float is turned into text by string concatenation, so 1.5f is sent as "1.5" and
            // 10f as "10.0".
            params = params + StringDecoder.decode(PayConfig.KEY_AMOUNT) + PayTools.getDesEncodeString(this.amount + "", StringDecoder.decode("5qNBMgKfurbO63QyiPnRyQ=="));
            params = params + StringDecoder.decode(PayConfig.KEY_BANK_CODE) + PayTools.getDesEncodeString(this.bankCode, StringDecoder.decode("5qNBMgKfurbO63QyiPnRyQ=="));
            params = params + StringDecoder.decode(PayConfig.KEY_RETURN_URL) + URLEncoder.encode(this.returnUrl, "UTF-8");
            params = params + StringDecoder.decode(PayConfig.KEY_NOTIFY_URL) + URLEncoder.encode(this.notifyUrl, "UTF-8");
            // The order reply; handleResult treats an empty value here as a connection failure.
            this.response = PayConnect.wapState.postRequest(StringDecoder.getOrderUrl(), params);
            // Starts the second request from the same cached base, so fields from the first
            // request are not carried over.
            params = this.connect.encodedParams;
            if (PayTools.isNull(params)) {
                params = this.connect.buildEncodedParams(this.context);
            }
            params = params + StringDecoder.decode(PayConfig.KEY_PAY_NAME) + PayTools.getDesEncodeString(PayConnect.PAY_NAME, StringDecoder.decode("5qNBMgKfurbO63QyiPnRyQ=="));
            params = params + StringDecoder.decode(PayConfig.KEY_SUBJECT) + PayTools.getDesEncodeString(this.subject, StringDecoder.decode("5qNBMgKfurbO63QyiPnRyQ=="));
            params = params + StringDecoder.decode(PayConfig.KEY_AMOUNT) + PayTools.getDesEncodeString(this.amount + "", StringDecoder.decode("5qNBMgKfurbO63QyiPnRyQ=="));
            // Pay type "6" matches the type value 6 that the failure reports in handleResult pass
            // on.
            params = params + StringDecoder.decode(PayConfig.KEY_PAY_TYPE) + PayTools.getDesEncodeString("6", StringDecoder.decode("5qNBMgKfurbO63QyiPnRyQ=="));
            params = params + StringDecoder.decode(PayConfig.KEY_VERSION) + PayTools.getDesEncodeString("1", StringDecoder.decode("5qNBMgKfurbO63QyiPnRyQ=="));
            params = params + StringDecoder.decode(PayConfig.KEY_APP_ID) + PayTools.getDesEncodeString("YOUR_APP_ID", StringDecoder.decode("5qNBMgKfurbO63QyiPnRyQ=="));
            params = params + StringDecoder.decode(PayConfig.KEY_ORDER_NO) + PayTools.getDesEncodeString(this.orderId, StringDecoder.decode("5qNBMgKfurbO63QyiPnRyQ=="));
            params = params + StringDecoder.decode(PayConfig.KEY_DEVICE_ID) + PayTools.getDesEncodeString(this.connect.deviceId, StringDecoder.decode("5qNBMgKfurbO63QyiPnRyQ=="));
            params = params + StringDecoder.decode(PayConfig.KEY_RETURN_URL) + URLEncoder.encode(this.returnUrl, "UTF-8");
            params = params + StringDecoder.decode(PayConfig.KEY_NOTIFY_URL) + URLEncoder.encode(this.notifyUrl, "UTF-8");
            // Second reply, read in handleResult only for its pay_uuid element.
            this.connectResponse = PayConnect.wapState.postRequest(StringDecoder.getPayUuidUrl(), params);
            // Both this path and the exception path return false; handleResult ignores the flag
            // and works only from the stored reply fields.
            return false;
        }
        catch (Exception e) {
            e.printStackTrace();
            // If the exception came before the first request, response is still "", and
            // handleResult shows the retry dialog.
            this.errorMessage = e.getMessage();
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean success) {
        this.handleResult(success);
    }

    protected void handleResult(Boolean success) {
        try {
            if (this.progressDialog != null) {
                this.progressDialog.cancel();
            }
            // An empty order reply stops here with the retry dialog, before any parsing.
            if (PayTools.isNull(this.response)) {
                PayTools.showDialog(this.context, "提示", "连接充值服务器失败，请重试。", android.R.drawable.ic_dialog_info);
                return;
            }
            Document connectDoc = PayTools.buildDocument(this.connectResponse);
            // The pay UUID is saved as tclOrder whenever the second reply parses, whether or not
            // the order itself succeeds.
            if (connectDoc != null && connectDoc.getElementsByTagName(StringDecoder.decode(PayConfig.TAG_CODE)) != null) {
                this.payUuid = PayTools.getNodeTrimValue(connectDoc.getElementsByTagName("pay_uuid"));
                this.connect.tclOrder = this.payUuid;
            }
            Document document = PayTools.buildDocument(this.response);
            if (document != null && document.getElementsByTagName(StringDecoder.decode(PayConfig.TAG_CODE)) != null) {
                String code = PayTools.getNodeTrimValue(document.getElementsByTagName(StringDecoder.decode(PayConfig.TAG_CODE)));
                String message = PayTools.getNodeTrimValue(document.getElementsByTagName(StringDecoder.decode(PayConfig.TAG_MESSAGE)));
                String payInfo = PayTools.getNodeTrimValue(document.getElementsByTagName(StringDecoder.decode(PayConfig.TAG_PAY_INFO)));

                // Only code 0000 counts as accepted; any other code is reported as a failure with
                // status 11.
                if (!PayTools.isNull(code) && "0000".equals(code)) {

                    if (!PayTools.isNull(payInfo)) {
                        // After launching with mode "00", stores the order id and callback on
                        // PayConnect and sets StringDecoder.mode to 1 when a callback was given,
                        // otherwise 0.
                        UPPayAssistEx.startPayByJAR((Activity) this.context,
                                PayActivity.class, null, null, payInfo, "00");
                        this.connect.tclSign = this.orderId;
                        this.connect.callback = this.callback;
                        StringDecoder.mode = this.callback != null ? 1 : 0;
                    } else {
                        PayTools.showDialog(this.context, "提示", "连接充值服务器失败,请重试！", android.R.drawable.ic_dialog_info);
                    }

                } else if (this.callback != null) {
                    // The failure report carries status 11, the server message, "0" amounts, the
                    // order id and type 6. The callback takes precedence over the listener, and
                    // with neither set nothing is reported.
                    this.callback.onPayResult(this.context, 11, message, "0", "0", this.orderId, 6);
                } else if (this.listener != null) {
                    this.listener.onPayFinish(this.context, this.orderId, 11, message, 6, 0, this.returnUrl);
                }
            } else {
                // Reached when the order reply does not parse into a document.
                Toast.makeText(this.context, "->null", Toast.LENGTH_LONG).show();
            }
        } catch (Exception exception) {
            // Any parsing or launch error closes the progress dialog and shows the retry prompt.
            exception.printStackTrace();
            if (this.progressDialog != null) {
                this.progressDialog.cancel();
            }
            PayTools.showDialog(this.context, "提示", "连接充值服务器失败，请重试！", android.R.drawable.ic_dialog_info);
        }
    }

    @Override
    protected void onPreExecute() {
        // The listener form shows DialogConfig and the callback form a ProgressDialogRunnable3.
        // Both run on PayConnect's handler, so progressDialog is assigned there, and handleResult
        // checks it for null before cancelling.
        this.connect.handler.post(this.listener != null ? new DialogConfig(this) : new ProgressDialogRunnable3(this));
        super.onPreExecute();
    }
}
