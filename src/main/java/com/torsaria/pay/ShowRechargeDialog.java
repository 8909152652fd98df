/*
 * Runnable that builds a "recharging" progress dialog on the task's context, stores it in
 * RechargeTask2's progressDialog field and shows it. It must run on a thread with a Looper, since
 * it constructs a dialog.
 */
package com.torsaria.pay;

import android.app.ProgressDialog;

class ShowRechargeDialog implements Runnable {
	final RechargeTask2 task;

	ShowRechargeDialog(RechargeTask2 task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.progressDialog = new ProgressDialog(task.context);
		String rechargeString = "正在充值...";
		task.progressDialog.setMessage(rechargeString);
		task.progressDialog.show();
	}
}
