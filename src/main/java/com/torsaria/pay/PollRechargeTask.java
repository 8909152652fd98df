/*
 * Polls the server for a recharge order's status until it answers or 20 attempts pass, then acts
 * on the XML reply on the main thread. Status 1 starts QueryOrderTask and hands it the progress
 * dialog without closing it here. Any other status closes the dialog, reports code 11 to the
 * PayCallback and shows the server message. No reply, a "0" reply or an unparsable reply ends with
 * a failure toast.
 */
package com.torsaria.pay;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import org.w3c.dom.Document;

import com.torsaria.pay.callback.PayCallback;

class PollRechargeTask extends AsyncTask<Void, Void, Boolean> {
    final PayConnect connect;
    String result = "";
    Context context;
    String orderNo = "";
    String tradeNo;
    String notifyUrl;
    String payType;
    String amount;
    String returnUrl;
    ProgressDialog progressDialog;
    PayCallback payCallback;

    /**
     * The callback, price and url arguments are stored as notifyUrl, amount and returnUrl. The
     * price stays a string and is sent as given.
     */
    public PollRechargeTask(PayConnect connect, String tradeNo, Context context, String orderNo, String payType, String callback, String price, String url, PayCallback payCallback, ProgressDialog progressDialog) {
        this.connect = connect;
        this.context = context;
        this.orderNo = orderNo;
        this.tradeNo = tradeNo;
        this.notifyUrl = callback;
        this.payType = payType;
        this.amount = price;
        this.returnUrl = url;
        this.progressDialog = progressDialog;
        this.payCallback = payCallback;
    }

    /**
     * Runs on the worker thread and posts the same order id and amount on every attempt. The last
     * reply stays in result for handleResult, and the return value is always false.
     */
    protected Boolean pollStatus(Void... arg0) {
        try {
            String requestParams = connect.encodedParams;
            if (PayTools.isNull(requestParams)) {
                requestParams = connect.buildEncodedParams(context);
            }
            requestParams += StringDecoder.decode(PayConfig.orderIdKey)
                    + PayTools.getDesEncodeString(orderNo, StringDecoder.decode("5qNBMgKfurbO63QyiPnRyQ=="));
            requestParams += StringDecoder.decode(PayConfig.amountKey)
                    + PayTools.getDesEncodeString(amount + "", StringDecoder.decode("5qNBMgKfurbO63QyiPnRyQ=="));
            for (int i = 0; i < 20; i++) {
                try {
                    result = PayConnect.wapState.postRequest(StringDecoder.getPollUrl(), requestParams);
                } catch (Exception e) {
                    // A failed request counts as an empty reply, so it is retried after the usual
                    // wait instead of ending the loop.
                    result = "";
                    e.printStackTrace();
                }
                // An empty or "0" reply means the status is not settled yet; any other reply stops
                // polling.
                if (PayTools.isNull(result) || "0".equals(result)) {
                    // wait longer the more attempts have gone unanswered
                    if (i < 5) {
                        // Worst case is 5 waits of 5 s, 5 of 10 s and 10 of 20 s: 25 + 50 + 200 =
                        // 275 s of sleeping, plus request time. The last attempt also sleeps
                        // before the loop ends.
                        Thread.sleep(5000);
                    } else if (i < 10) {
                        Thread.sleep(10000);
                    } else {
                        Thread.sleep(20000);
                    }
                } else {
                    break;
                }
            }
        } catch (Exception e) {
            // An InterruptedException from sleep also lands here and ends polling with the last
            // stored reply.
            e.printStackTrace();
        }
        return false;
    }

    protected void handleResult(Boolean success) {
        try {
            // Covers both exhausting all 20 attempts and an interrupted wait; the dialog is closed
            // and a toast says the status could not be fetched.
            if (PayTools.isNull(result) || "0".equals(result)) {
                if (progressDialog != null) {
                    progressDialog.cancel();
                }
                Toast.makeText(context, "获取充值状态失败", Toast.LENGTH_LONG).show();
            } else {
                Document doc = PayTools.buildDocument(result);
                // A reply that cannot be built into a document is treated like no reply.
                if (doc == null || doc.getElementsByTagName(StringDecoder.decode(PayConfig.orderIdTag)) == null) {
                    if (progressDialog != null) {
                        progressDialog.cancel();
                    }
                    Toast.makeText(context, "获取充值状态失败", Toast.LENGTH_LONG).show();
                    return;
                }
                String _outTradeNo = PayTools.getNodeTrimValue(doc.getElementsByTagName(StringDecoder.decode(PayConfig.orderIdTag)));
                String tradeStatus = PayTools.getNodeTrimValue(doc.getElementsByTagName(StringDecoder.decode(PayConfig.statusTag)));
                String tradeErrorNew = PayTools.getNodeTrimValue(doc.getElementsByTagName(StringDecoder.decode(PayConfig.messageTag)));
                PayTools.getNodeTrimValue(doc.getElementsByTagName(StringDecoder.decode(PayConfig.amountTag)));
                PayTools.getNodeTrimValue(doc.getElementsByTagName(StringDecoder.decode(PayConfig.detailTag)));

                // Status 1 starts QueryOrderTask with the reply's order id rather than orderNo,
                // and leaves the progress dialog open for that task.
                if ("1".equals(tradeStatus)) {
                    QueryOrderTask task = new QueryOrderTask(connect, context, payCallback, returnUrl, _outTradeNo, progressDialog);
                    task.execute();
                } else {
                    if (progressDialog != null) {
                        progressDialog.cancel();
                    }
                    if (payCallback != null) {
                        // Passes code 11, amounts "0" and channel 5 as given. The toast that
                        // follows shows the same server message.
                        payCallback.onPayResult(context, 11, tradeErrorNew, "0", "0", orderNo, 5);
                    }
                    Toast.makeText(context, tradeErrorNew, Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            // An exception here only closes the dialog; no toast or callback follows.
            if (progressDialog != null) {
                progressDialog.cancel();
            }
            e.printStackTrace();
        }
    }

    @Override
    protected Boolean doInBackground(Void... p) {
        return pollStatus(p);
    }

    @Override
    protected void onPostExecute(final Boolean success) {
        handleResult(success);
    }
}
