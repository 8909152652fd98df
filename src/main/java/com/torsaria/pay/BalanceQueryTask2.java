/*
 * Queries the balance in the background by posting PayConnect.connectParams to the balance URL and
 * scoring the reply with checkPayResult. showResult is empty, so the result is only used by
 * overriding it.
 */
package com.torsaria.pay;

import android.os.AsyncTask;

class BalanceQueryTask2 extends AsyncTask<Void, Void, Boolean> {
    final PayConnect connect;

    BalanceQueryTask2(PayConnect connect) {
        this.connect = connect;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        String queryParams = PayConnect.connectParams;
        String response = PayConnect.wapState.postRequest(StringDecoder.getBalanceUrl() + StringDecoder.decode(PayConfig.PATH_BALANCE), queryParams);
        // On a connected device, a null reply or one without the success marker clears the decoder
        // cache and both stored parameter strings.
        if (new PayTools(this.connect.context).isConnect() && (response == null || !response.contains(StringDecoder.decode(PayConfig.SUCCESS_MARKER)))) {
            StringDecoder.clearCache();
            PayConnect.connectParams = "";
            this.connect.encodedParams = "";
        }
        // A null reply gives false without calling checkPayResult.
        boolean success = response == null ? false : this.connect.checkPayResult(response);
        return success;
    }

    protected void showResult(Boolean success) {
    }

    @Override
    protected void onPostExecute(Boolean success) {
        this.showResult(success);
    }
}
