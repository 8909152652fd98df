/*
 * Creates and shows a connecting progress dialog and stores it in the TenPay task's progressDialog
 * field, where the task can reach it.
 */
package com.torsaria.pay;

import android.app.ProgressDialog;

class RequestStartRunnable implements Runnable {
	final TenPayTask task;

	RequestStartRunnable(TenPayTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.progressDialog = new ProgressDialog(task.context);
		task.progressDialog.setMessage("正在连接支付服务...");
		task.progressDialog.show();
	}
}
