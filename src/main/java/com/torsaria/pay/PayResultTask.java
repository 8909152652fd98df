/*
 * Fetches the latest payment result from the server in the background. When the XML reply reports
 * status 1, it passes the trade number, message, order number, amount and detail to a
 * PayResultListener on the main thread. Empty replies and exceptions log a warning under
 * PayConnect.logTag; unparsable replies and other statuses end silently.
 */
package com.torsaria.pay;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import org.w3c.dom.Document;

class PayResultTask extends AsyncTask<Void, Void, Boolean> {
    String result = "";
    Context context;
    final PayConnect connect;
    PayResultListener listener;

    public PayResultTask(PayConnect connect, Context context,
                         PayResultListener payResultListener) {
        this.connect = connect;
        this.context = context;
        this.listener = payResultListener;
    }

    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * Sends only the base parameters, so the request has no order-specific field. The reply is
     * stored in result, and the return value is always false.
     */
    protected Boolean fetchResult(Void... arg0) {
        try {
            String requestParams = connect.encodedParams;
            if (PayTools.isNull(requestParams)) {
                requestParams = connect.buildEncodedParams(context);
            }

            result = PayConnect.wapState.postRequest(
                    StringDecoder.getPayResultUrl(), requestParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    protected void handleResult(final Boolean success) {
        try {
            // An empty or null reply is logged as a failure, and the listener is not called.
            if (PayTools.isNull(result)) {
                Log.w(PayConnect.logTag,
                        StringDecoder.decode(PayConfig.resultFailedMessage));
                return;
            } else {
                Document doc = PayTools.buildDocument(result);
                if (doc == null) {
                    return;
                }
                if (doc.getElementsByTagName(StringDecoder.decode(PayConfig.statusTag)) == null) {
                    return;
                }
                // Each value is the trimmed text of the named element. The order id becomes
                // tradeNo, the message becomes tradeErrorNew, the detail becomes mobileTradeNo and
                // the type becomes the order number.
                String tradeNo = PayTools.getNodeTrimValue(doc
                        .getElementsByTagName(StringDecoder.decode(PayConfig.orderIdTag)));
                String tradeStatus = PayTools.getNodeTrimValue(doc
                        .getElementsByTagName(StringDecoder.decode(PayConfig.statusTag)));
                String tradeErrorNew = PayTools.getNodeTrimValue(doc
                        .getElementsByTagName(StringDecoder.decode(PayConfig.messageTag)));
                String mobileTradeNo = PayTools.getNodeTrimValue(doc
                        .getElementsByTagName(StringDecoder.decode(PayConfig.detailTag)));
                String orderNumberStr = PayTools.getNodeTrimValue(doc.getElementsByTagName(StringDecoder.decode(PayConfig.typeTag)));

                // Only status "1" reaches the listener, always with result code 0. A type that
                // does not parse leaves orderNumber at 0; for example, "abc" gives 0.
                if ("1".equals(tradeStatus)) {
                    if (listener != null) {
                        int orderNumber = 0;
                        try {
                            orderNumber = Integer.parseInt(orderNumberStr);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // A bad or missing amount is not caught locally. The exception goes to the
                        // outer catch, which logs a warning, and the listener is not called.
                        float amount = Float.parseFloat(PayTools.getNodeTrimValue(doc
                                .getElementsByTagName(StringDecoder.decode(PayConfig.amountTag))));

                        listener.onPayFinish(context, tradeNo, 0, tradeErrorNew, orderNumber, amount, mobileTradeNo);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.w(PayConnect.logTag, StringDecoder.decode(PayConfig.resultFailedMessage));
        }
    }

    @Override
    protected Boolean doInBackground(Void... p) {
        return fetchResult(p);
    }

    @Override
    protected void onPostExecute(final Boolean success) {
        handleResult(success);
    }
}
