/*
 * Runnable posted by QueryResultTask.onPreExecute. It builds the task's progress dialog and stores
 * it in task.progressDialog for handleQueryResult to cancel.
 */
package com.torsaria.pay;

import android.app.ProgressDialog;
import android.view.WindowManager;

class ShowRechargeWindowDialog implements Runnable {
	final QueryResultTask task;

	ShowRechargeWindowDialog(QueryResultTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.progressDialog = new ProgressDialog(task.context);
		// TYPE_SYSTEM_ALERT lets the dialog appear above other windows without an activity token.
		// Android only allows this window type when the app holds the system-alert-window
		// permission.
		task.progressDialog.getWindow().setType(
				WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		task.progressDialog
				.setMessage("正在充值...");
		task.progressDialog.show();
	}
}
