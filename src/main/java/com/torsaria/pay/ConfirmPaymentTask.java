/*
 * Background task that posts a payment confirmation for one trade number and amount to the confirm
 * URL. If the server gives no reply, it falls back on the main thread to PayConnect.confirm, at
 * most once per isReady flag. The base parameters come from PayConnect's cached encoded string,
 * which is built on demand when empty.
 */
package com.torsaria.pay;

import android.content.Context;
import android.os.AsyncTask;

class ConfirmPaymentTask extends AsyncTask<Void, Void, Boolean> {
    final PayConnect connect;
    String result = "";
    Context context;
    String tradeNo = "";
    int amount = 0;

    public ConfirmPaymentTask(PayConnect connect, Context context, String tradeNo, int amount) {
        this.connect = connect;
        this.context = context;
        this.tradeNo = tradeNo;
        this.amount = amount;
    }

    protected Boolean requestConfirm(Void... arg0) {
        try {
            // The base query string is copied and extended here; the cached connect.encodedParams
            // is not changed because Java strings are immutable.
            String requestParams = connect.encodedParams;
            if (PayTools.isNull(requestParams)) {
                requestParams = connect.buildEncodedParams(context);
            }

            // The order id and amount are each appended as a decoded key prefix followed by the
            // value encoded with getDesEncodeString under a fixed key. The reply is kept in result
            // for onPostExecute.
            requestParams += StringDecoder.decode(PayConfig.orderIdKey)
                    + PayTools.getDesEncodeString(tradeNo, StringDecoder.decode("5qNBMgKfurbO63QyiPnRyQ=="));
            requestParams += StringDecoder.decode(PayConfig.amountKey)
                    + PayTools.getDesEncodeString(amount + "", StringDecoder.decode("5qNBMgKfurbO63QyiPnRyQ=="));
            result = PayConnect.wapState.postRequest(StringDecoder.getConfirmUrl(), requestParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The return value is always false; handleConfirm decides from result instead.
        return false;
    }

    protected void handleConfirm(Boolean success) {
        try {
            if (PayTools.isNull(result)) {
                // isReady is cleared after the fallback call, so an empty reply triggers
                // PayConnect.confirm only once until isReady is set again.
                if (connect.isReady) {
                    connect.confirm(tradeNo, amount);
                    connect.isReady = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected Boolean doInBackground(Void... p) {
        return requestConfirm(p);
    }

    @Override
    protected void onPostExecute(final Boolean success) {
        handleConfirm(success);
    }
}
