package com.torsaria.pay;

import android.os.AsyncTask;
import android.util.Log;

/**
 * The connect request that the PayConnect constructor starts: sends the connect parameters to the
 * server and reads its answer (result and pay types) through checkPayResult.
 */
class InitTask extends AsyncTask<Void, Void, Boolean> {

    String response = "";
    final PayConnect connect;

    InitTask(PayConnect connect) {
	this.connect = connect;
    }

    @Override
    protected Boolean doInBackground(Void... arg0) {
	try {
	    response = PayConnect.wapState.postRequest(StringDecoder.getInitUrl(), PayConnect.connectParams);
	} catch (Exception e) {
	    e.printStackTrace();
	}
	return false;
    }

    @Override
    protected void onPostExecute(Boolean result) {
	if (PayTools.isNull(response) || !connect.checkPayResult(response)) {
	    Log.w(StringDecoder.decode(PayConfig.LOG_TAG), "connect failed");
	}
    }
}
