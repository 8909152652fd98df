/*
 * Runnable that creates and shows the "connecting" progress dialog for a PayOrderTask3. It stores
 * the dialog in the task's progressDialog field, which handleOrderResult later cancels.
 */
package com.torsaria.pay;

import android.app.ProgressDialog;

class ShowConnectDialog implements Runnable {
	final PayOrderTask3 task;

	ShowConnectDialog(PayOrderTask3 task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.progressDialog = new ProgressDialog(task.context);
		task.progressDialog
				.setMessage("正在连接充值服务...");
		task.progressDialog.show();
	}
}
