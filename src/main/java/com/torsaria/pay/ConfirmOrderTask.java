/*
 * Background task that reports a trade number and amount to the confirm URL, appending both,
 * encoded, to the shared base parameters. The reply is kept in response and checked on the main
 * thread. An empty reply triggers one more confirm through the connection, gated by its isReady
 * flag.
 */
package com.torsaria.pay;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

class ConfirmOrderTask extends AsyncTask<Void, Void, Boolean> {

    String response = "";
    Context context;
    String tradeNo = "";
    int amount = 0;
    final PayConnect connect;

    public ConfirmOrderTask(PayConnect connect, Context context, String tradeNo, int amount) {
	this.connect = connect;
	this.context = context;
	this.tradeNo = tradeNo;
	this.amount = amount;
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
	    // Base parameters are built from the context only when the connection has none cached.
	    // Each value goes through getDesEncodeString with the same key string before being
	    // appended.
	    epds += StringDecoder.decode(PayConfig.PARAM_TRADE_NO)
		    + PayTools.getDesEncodeString(tradeNo, StringDecoder.decode("5qNBMgKfurbO63QyiPnRyQ=="));
	    
	    epds += StringDecoder.decode(PayConfig.PARAM_TYPE)
	    + PayTools.getDesEncodeString(amount + "", StringDecoder.decode("5qNBMgKfurbO63QyiPnRyQ=="));

	    // Any exception, including a network failure, leaves response as the empty string, which
	    // handleResult treats as a failed call.
	    response = PayConnect.wapState.postRequest(StringDecoder.getConfirmUrl(), epds);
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
	try {

		Log.e("tagg", response);
		
	    if (!PayTools.isNull(response)) {
		if ("0".equals(response)) {
		}
	    } else { // 失败，则重新通知1次          
	    	// Clearing isReady after calling confirm limits this path to one retry. While the flag
	    	// stays false, further empty replies do not retry.
	    	if (this.connect.isReady) {
	    		this.connect.confirm(tradeNo, amount);
	    		this.connect.isReady = false;
	    	}
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

}
