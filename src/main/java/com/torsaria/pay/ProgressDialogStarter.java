/*
 * Creates, shows and stores in task.progressDialog a non-cancelable progress dialog on the task's
 * context, so the task can dismiss it later.
 */
package com.torsaria.pay;

import android.app.ProgressDialog;

//run() 呼び出し前にProgressDialogの表示する
class ProgressDialogStarter implements Runnable {

	RechargeTask task;

	ProgressDialogStarter(RechargeTask task){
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
