/*
 * Runnable that shows a short toast telling the user the payment is being submitted. Post it to a
 * thread with a looper, such as the main thread.
 */
package com.torsaria.pay;

import android.content.Context;
import android.widget.Toast;

class ProcessingToast implements Runnable {

	final Context context;
	final PayConnect connect;

	ProcessingToast(PayConnect connect, Context context) {
		this.connect = connect;
		this.context = context;
	}

	public void run() {
		Toast.makeText(context, "正在提交支付，请稍后", Toast.LENGTH_SHORT).show();
	}
	
}
