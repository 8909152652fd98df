/*
 * A click closes the PayDialog's dialog if it is showing, then runs a new PayProcessor on the
 * order fields captured when the listener was made, the same flow as the confirm handler.
 */
package com.torsaria.pay.callback;

import android.content.Context;
import android.view.View;

import com.torsaria.pay.PayResultListener;

class DialogPayClickListener implements View.OnClickListener {
	final PayDialog dialogHolder;
	final Context context;
	final String payType;
	final String orderId;
	final String merchantId;
	final float amount;
	final String extra;
	final PayResultListener resultListener;
	final PayResultCallback payCallback;
	final PayEventCallback payRecord;

	DialogPayClickListener(PayDialog dialogHolder, Context context,
			String payType, String orderId, String merchantId, float amount,
			String extra, PayResultListener resultListener,
			PayResultCallback payCallback, PayEventCallback payRecord) {
		this.dialogHolder = dialogHolder;
		this.context = context;
		this.payType = payType;
		this.orderId = orderId;
		this.merchantId = merchantId;
		this.amount = amount;
		this.extra = extra;
		this.resultListener = resultListener;
		this.payCallback = payCallback;
		this.payRecord = payRecord;
	}

	public void onClick(View v) {
		// A null dialog is tolerated, and the payment still starts when no dialog is showing.
		if (dialogHolder.dialog != null && dialogHolder.dialog.isShowing()) {
			dialogHolder.dialog.cancel();
		}
		// The processor arguments follow the constructor order, with the fixed "5" inserted after
		// merchantId.
		new PayProcessor().process(context, payType, orderId, merchantId, "5",
				amount, extra, resultListener, payCallback, payRecord);
	}
}
