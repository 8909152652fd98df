/*
 * Shows a long toast about a network failure in the order task's context; as a Runnable it can be
 * posted to the UI thread.
 */
package com.torsaria.pay;

import android.widget.Toast;

class MissingPayNameRunnable implements Runnable {
	final CreateOrderTask task;

	MissingPayNameRunnable(CreateOrderTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		Toast.makeText(this.task.context, "网络异常！请您尝试重新进入支付系统或稍后支付！", Toast.LENGTH_LONG).show();
	}
}
