/*
 * Creates and shows the progress dialog for a PhoneRechargeTask, storing it on the task so that
 * onRechargeResult can cancel it.
 */
package com.torsaria.pay;

import android.app.ProgressDialog;

class ProgressShower implements Runnable {
	final PhoneRechargeTask task;
	
	ProgressShower(PhoneRechargeTask task){
		this.task = task;
	}
	
	public void run() {
		this.task.progressDialog = new ProgressDialog(this.task.context);
		this.task.progressDialog.setMessage("正在充值...");
		this.task.progressDialog.show();
	}
}
