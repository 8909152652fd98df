/*
 * Puts up a non-cancelable recharging progress dialog and stores it in the order task's
 * progressDialog field, where the task can reach it.
 */
package com.torsaria.pay;

import android.app.ProgressDialog;

class PayRecord implements Runnable {
	final CreateOrderTask task;

	PayRecord(CreateOrderTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.progressDialog = new ProgressDialog(task.context);
		task.progressDialog.setMessage("正在充值，请稍候...");
		task.progressDialog.setCancelable(false);
		task.progressDialog.show();
	}
}
