/*
 * Runnable that creates a non-cancelable progress dialog on the host PayRequestTask's context,
 * with a "connecting to payment service" message, and stores it in the host's progressDialog
 * field.
 */
package com.torsaria.pay;

import android.app.ProgressDialog;

class ProgressDialogRunnable implements java.lang.Runnable {

	final PayRequestTask host;

	ProgressDialogRunnable(final PayRequestTask host) {
		this.host = host;
	}

	@Override
	public void run() {
		host.progressDialog = new ProgressDialog(host.context);
        host.progressDialog.setMessage("正在连接支付服务...");
        host.progressDialog.setCancelable(false);
        host.progressDialog.show();
	}
}
