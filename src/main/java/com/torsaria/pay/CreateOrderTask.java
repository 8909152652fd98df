/*
 * Creates a payment order with two server calls and starts the payment flow from the replies. On
 * the worker thread it generates a trade number and posts the order fields to the create-order
 * URL. It then starts again from the base parameters and posts the pay name, product, price and
 * device fields to the submit URL. On the main thread it parses both XML replies: the submit reply
 * supplies a pay uuid, and the create-order reply fills PayConnect's static cache and decides
 * between handing off to PayOrderHelper and showing a message. Network and parse failures end in
 * an info dialog.
 */
package com.torsaria.pay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import java.net.URLEncoder;

import org.w3c.dom.Document;

import com.torsaria.pay.callback.PayCallback;

class CreateOrderTask extends AsyncTask<Void, Void, Boolean> {
    final PayConnect connect;
    /**
     * Raw reply of the create-order request; an empty or null value means that call failed.
     */
    String response = "";
    /**
     * Raw reply of the submit request; only the pay uuid is read from it.
     */
    String payResponse = "";
    Context context;
    String userId = "";
    String productId = "";
    float amount = 0.0F;
    String notifyUrl = "";
    String returnUrl = "";
    String payType = "";
    PayCallback listener;
    /**
     * Not assigned in this class; handleOrderResult cancels it only when something else has set
     * it.
     */
    ProgressDialog progressDialog;
    /**
     * Stays empty unless the submit reply parses; it is passed on to PayOrderHelper.
     */
    String payUuid = "";
    /**
     * Generated once per run in createOrder and reused in the PayOrderHelper hand-off, so the
     * server and the helper see the same trade number.
     */
    String outTradeNo = "";

    public CreateOrderTask(PayConnect connect, Context context, String userId, String productId, float amount, String notifyUrl, String returnUrl, String payType, PayCallback payCallback) {
        this.connect = connect;
        this.context = context;
        this.userId = userId;
        this.productId = productId;
        this.amount = amount;
        this.notifyUrl = notifyUrl;
        this.returnUrl = returnUrl;
        this.payType = payType;
        this.listener = payCallback;
    }

    protected void onPreExecute() {
        // Hands this task to a PayRecord that runs through PayConnect's handler; it is queued
        // before doInBackground starts.
        connect.handler.post(new PayRecord(this));

        super.onPreExecute();
    }

    protected Boolean createOrder(Void... arg0) {
        boolean paySuccess = false;
        try {
            // Each request copies the shared base query string and appends its own fields. An
            // empty cache is rebuilt from the context.
            String requestParams = connect.encodedParams;
            if (PayTools.isNull(requestParams)) {
                requestParams = connect.buildEncodedParams(context);
            }
            // A fresh trade number for this run.
            outTradeNo = PayTools.getOutTradeNo();
            // Each field is a decoded key prefix followed by the value encoded with
            // getDesEncodeString under one fixed key. The two URLs further down are only
            // URL-encoded as UTF-8.
            requestParams += StringDecoder.decode(PayConfig.outTradeNoKey)
                    + PayTools.getDesEncodeString(outTradeNo,
                    StringDecoder.decode("5qNBMgKfurbO63QyiPnRyQ=="));
            requestParams += StringDecoder.decode(PayConfig.userIdKey)
                    + PayTools.getDesEncodeString(userId,
                    StringDecoder.decode("5qNBMgKfurbO63QyiPnRyQ=="));
            requestParams += StringDecoder.decode(PayConfig.productIdKey)
                    + PayTools.getDesEncodeString(productId,
                    StringDecoder.decode("5qNBMgKfurbO63QyiPnRyQ=="));
            requestParams += StringDecoder.decode(PayConfig.priceKey)
                    + PayTools.getDesEncodeString(amount + "",
                    StringDecoder.decode("5qNBMgKfurbO63QyiPnRyQ=="));
            requestParams += StringDecoder.decode(PayConfig.payTypeKey)
                    + PayTools.getDesEncodeString(payType,
                    StringDecoder.decode("5qNBMgKfurbO63QyiPnRyQ=="));
            // URLEncoder.encode throws on a null URL. That lands in the catch and makes the task
            // return false, so handleOrderResult does nothing visible.
            requestParams += StringDecoder.decode(PayConfig.notifyUrlKey)
                    + URLEncoder.encode(notifyUrl, "UTF-8");
            requestParams += StringDecoder.decode(PayConfig.returnUrlKey)
                    + URLEncoder.encode(returnUrl, "UTF-8");
            // The reply is stored even when it is empty; handleOrderResult checks it later
            // together with payResponse.
            response = PayConnect.wapState.postRequest(
                    StringDecoder.getCreateOrderUrl(), requestParams);

            // Starts again from the base parameters, so the submit request carries none of the
            // create-order fields.
            requestParams = connect.encodedParams;
            if (PayTools.isNull(requestParams)) {
                requestParams = connect.buildEncodedParams(context);
            }
            // Without a pay name, MissingPayNameRunnable runs on the UI thread and the task
            // returns false, so handleOrderResult only cancels the progress dialog. The context
            // must be an Activity for this cast.
            if (PayTools.isNull(PayConnect.PAY_NAME)) {
                ((Activity) context).runOnUiThread(new MissingPayNameRunnable(this));
                return false;
            }
            requestParams += StringDecoder.decode(PayConfig.payNameKey)
                    + PayTools.getDesEncodeString(PayConnect.PAY_NAME,
                    StringDecoder.decode("5qNBMgKfurbO63QyiPnRyQ=="));
            requestParams += StringDecoder.decode(PayConfig.productIdKey)
                    + PayTools.getDesEncodeString(productId, StringDecoder.decode("5qNBMgKfurbO63QyiPnRyQ=="));
            requestParams += StringDecoder.decode(PayConfig.totalPriceKey)
                    + PayTools.getDesEncodeString(amount + "", StringDecoder.decode("5qNBMgKfurbO63QyiPnRyQ=="));
            // The amount field carries the literal value 2 and quantity the literal value 1,
            // whatever the price is; the price travels in totalPriceKey.
            requestParams += StringDecoder.decode(PayConfig.amountKey)
                    + PayTools.getDesEncodeString("2", StringDecoder.decode("5qNBMgKfurbO63QyiPnRyQ=="));
            requestParams += StringDecoder.decode(PayConfig.quantityKey)
                    + PayTools.getDesEncodeString("1", StringDecoder.decode("5qNBMgKfurbO63QyiPnRyQ=="));
            requestParams += StringDecoder.decode(PayConfig.tuidKey)
                    + PayTools.getDesEncodeString("YOUR_TUID", StringDecoder.decode("5qNBMgKfurbO63QyiPnRyQ=="));
            requestParams += StringDecoder.decode(PayConfig.orderIdKey)
                    + PayTools.getDesEncodeString(userId, StringDecoder.decode("5qNBMgKfurbO63QyiPnRyQ=="));
            requestParams += StringDecoder.decode(PayConfig.deviceIdKey)
                    + PayTools.getDesEncodeString(connect.deviceId, StringDecoder.decode("5qNBMgKfurbO63QyiPnRyQ=="));
            requestParams += StringDecoder.decode(PayConfig.notifyUrlKey)
                    + URLEncoder.encode(notifyUrl, "UTF-8");
            requestParams += StringDecoder.decode(PayConfig.returnUrlKey)
                    + URLEncoder.encode(returnUrl, "UTF-8");
            payResponse = PayConnect.wapState.postRequest(StringDecoder.getSubmitUrl(), requestParams);
            // paySuccess becomes true only when both posts return without throwing. Empty replies
            // still count as success here and are handled in handleOrderResult.
            paySuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return paySuccess;
    }

    /**
     * Runs on the main thread. It first cancels the progress dialog if one is set, and does
     * nothing more when createOrder returned false.
     */
    protected void handleOrderResult(final Boolean success) {
        try {
            if (progressDialog != null) {
                progressDialog.cancel();
            }
            if (success) {
                // Either empty reply means a server call failed, so the user sees a
                // connection-failure dialog and nothing is parsed.
                if (PayTools.isNull(response) || PayTools.isNull(payResponse)) {
                    PayTools
                            .showDialog(
                                    context,
                                    "提示",
                                    "连接充值服务器失败，请重试。",
                                    android.R.drawable.ic_dialog_info);
                    return;
                } else {
                    // payUuid keeps its empty default if the submit reply cannot be built into a
                    // document.
                    Document document = PayTools.buildDocument(payResponse);
                    if (document != null) {
                        if (document.getElementsByTagName(StringDecoder.decode(PayConfig.uuidTag)) != null) {
                            payUuid = PayTools
                                    .getNodeTrimValue(document
                                            .getElementsByTagName("pay_uuid"));
                        }
                    }

                    Document doc = PayTools.buildDocument(response);
                    if (doc != null) {
                        if (doc.getElementsByTagName(StringDecoder.decode(PayConfig.rsaTag)) != null) {
                            String rsa = PayTools.getNodeTrimValue(doc
                                    .getElementsByTagName(StringDecoder.decode(PayConfig.rsaTag)));
                            String mobile = PayTools.getNodeTrimValue(doc
                                    .getElementsByTagName(StringDecoder.decode(PayConfig.mobileTag)));
                            String maxM = PayTools.getNodeTrimValue(doc
                                    .getElementsByTagName(StringDecoder.decode(PayConfig.maxMoneyTag)));
                            String minM = PayTools.getNodeTrimValue(doc
                                    .getElementsByTagName(StringDecoder.decode(PayConfig.minMoneyTag)));
                            String maxPerM = PayTools.getNodeTrimValue(doc
                                    .getElementsByTagName(StringDecoder.decode(PayConfig.maxPerMoneyTag)));
                            String perOne = PayTools.getNodeTrimValue(doc
                                    .getElementsByTagName(StringDecoder.decode(PayConfig.perOneTag)));
                            String payPriceArrayString = PayTools.getNodeTrimValue(doc
                                    .getElementsByTagName(StringDecoder.decode(PayConfig.priceArrayTag)));
                            // Each value is decoded with getDesDecodeString and written to
                            // PayConnect's static cache only when it is non-empty. An absent field
                            // therefore keeps the value cached by an earlier order.
                            if (!PayTools.isNull(rsa)) {
                                PayConnect.tokenO = PayTools.getDesDecodeString(rsa,
                                        StringDecoder.decode("5qNBMgKfurbO63QyiPnRyQ=="));
                            }
                            if (!PayTools.isNull(minM)) {
                                PayConnect.cachedMinMoney = PayTools.getDesDecodeString(minM,
                                        StringDecoder.decode("5qNBMgKfurbO63QyiPnRyQ=="));
                            }
                            if (!PayTools.isNull(maxM)) {
                                PayConnect.cachedMaxMoney = PayTools.getDesDecodeString(maxM,
                                        StringDecoder.decode("5qNBMgKfurbO63QyiPnRyQ=="));
                            }
                            if (!PayTools.isNull(mobile)) {
                                PayConnect.cachedMobile = PayTools.getDesDecodeString(mobile,
                                        StringDecoder.decode("5qNBMgKfurbO63QyiPnRyQ=="));
                            }
                            if (!PayTools.isNull(maxPerM)) {
                                PayConnect.cachedMaxPerMoney = PayTools.getDesDecodeString(maxPerM,
                                        StringDecoder.decode("5qNBMgKfurbO63QyiPnRyQ=="));
                            }
                            // Only a perOne value of exactly "true" starts PayOrderHelper, using
                            // this run's trade number, amount, URLs, PayConnect's pay types and
                            // the submit reply's uuid.
                            if (!PayTools.isNull(perOne) && "true".equals(perOne)) {
                                PayOrderHelper helper = new PayOrderHelper(context, listener);
                                helper.startPayWithExtra(productId, userId, outTradeNo, amount, notifyUrl, returnUrl, PayConnect.payTypes, connect.imei, connect.appPid, "YOUR_TUID", payUuid);
                            } else {
                                // If not handed off, a non-empty price-array text is shown as a
                                // long toast; otherwise a busy-server dialog appears.
                                if (!PayTools.isNull(payPriceArrayString)) {
                                    Toast.makeText(context, payPriceArrayString,
                                            Toast.LENGTH_LONG).show();
                                } else {
                                    PayTools
                                            .showDialog(
                                                    context,
                                                    "提示",
                                                    "充值服务器繁忙，请稍后再试！",
                                                    android.R.drawable.ic_dialog_info);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception during parsing or UI work closes the progress dialog and shows a
            // connection-failure dialog.
            e.printStackTrace();
            if (progressDialog != null) {
                progressDialog.cancel();
            }
            PayTools.showDialog(context, "提示", "连接充值服务器失败，请重试！",
                    android.R.drawable.ic_dialog_info);
        }
    }

    /**
     * AsyncTask runs createOrder off the main thread and passes its boolean to handleOrderResult
     * on the main thread, where dialogs and toasts are allowed.
     */
    @Override
    protected Boolean doInBackground(Void... p) {
        return createOrder(p);
    }

    @Override
    protected void onPostExecute(final Boolean success) {
        handleOrderResult(success);
    }
}
