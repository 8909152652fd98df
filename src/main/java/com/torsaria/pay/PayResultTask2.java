/*
 * Asks the server for the latest pay result using only the shared base parameters, then parses the
 * XML reply on the main thread. Only a result code of "1" with a listener present reaches
 * onPayFinish. That call carries the order number, trade number, result type, price and the status
 * tag's value. Every other case, including an empty reply or a parse failure, returns quietly or
 * just logs a warning.
 */
package com.torsaria.pay;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import org.w3c.dom.Document;

class PayResultTask2 extends AsyncTask<Void, Void, Boolean> {

    String response = "";
    Context context;
    PayResultListener listener;
    final PayConnect connect;

    public PayResultTask2(PayConnect connect, Context context, PayResultListener listener) {
	this.connect = connect;
	this.context = context;
	this.listener = listener;
    }

    @Override
    protected void onPreExecute() {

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

	    response = PayConnect.wapState.postRequest(StringDecoder.getPayResultUrl(), epds);

	} catch (Exception e) {
	    e.printStackTrace();
	}
	return false;
    }

    @Override
    protected void onPostExecute(Boolean result) {
	handleResult(result);
    }

    protected void handleResult(Boolean result) {
	Document doc = null;
	try {
		// An empty response covers both a failed request and an exception in requestInBackground.
		if (PayTools.isNull(response)) {
			Log.w(StringDecoder.decode(PayConfig.LOG_TAG), StringDecoder.decode(PayConfig.LOG_MESSAGE));
			return;
		} else {
			doc = PayTools.buildDocument(response);
			// The tag-list test passes for any non-null document; only the result code value
			// decides whether the listener runs.
			if (doc != null && doc.getElementsByTagName(StringDecoder.decode(PayConfig.RESULT_CODE_TAG)) != null) {
				String orderNo = PayTools.getNodeTrimValue(doc.getElementsByTagName(StringDecoder.decode(PayConfig.ORDER_NO_TAG)));
				String resultCode = PayTools.getNodeTrimValue(doc
						.getElementsByTagName(StringDecoder.decode(PayConfig.RESULT_CODE_TAG)));
				String tradeNo = PayTools.getNodeTrimValue(doc.getElementsByTagName(StringDecoder.decode(PayConfig.TRADE_NO_TAG)));
				String payKey = PayTools.getNodeTrimValue(doc.getElementsByTagName(StringDecoder.decode(PayConfig.STATUS_TAG)));
				String resultType = PayTools.getNodeTrimValue(doc
						.getElementsByTagName(StringDecoder.decode(PayConfig.RESULT_TYPE_TAG)));
				if ("1".equals(resultCode)) {
					// 如果成功
					if (this.listener != null) {

						try {
							// A missing or non-numeric result type falls back to 0 instead of
							// aborting the callback.
							int resultTypeInt = 0;
							try {
								resultTypeInt = Integer.parseInt(resultType);
							} catch (Exception e) {
								e.printStackTrace();
							}
							// The price has no fallback: a missing or malformed price tag throws,
							// the listener is not called, and a warning is logged.
							float price = Float.parseFloat(PayTools.getNodeTrimValue(doc
									.getElementsByTagName(StringDecoder.decode(PayConfig.PRICE_TAG))));
							this.listener.onPayFinish(this.context, orderNo, 0, tradeNo, resultTypeInt,
									price, payKey);
						} catch (Exception e) {
							e.printStackTrace();
							Log.w(StringDecoder.decode(PayConfig.LOG_TAG), StringDecoder.decode(PayConfig.LOG_MESSAGE));
							return;
						}

					}
				}
			}
		}
	} catch (Exception e) {
		e.printStackTrace();
		Log.w(StringDecoder.decode(PayConfig.LOG_TAG), StringDecoder.decode(PayConfig.LOG_MESSAGE));
	}
    }
}
