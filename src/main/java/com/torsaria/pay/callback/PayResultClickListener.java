/*
 * Click handler on a payment result dialog: it closes the PayDialog's dialog, then reports the
 * outcome to the PayResultListener and picks the arguments by payType.
 */
package com.torsaria.pay.callback;

import android.content.Context;
import android.view.View;

import com.torsaria.pay.PayResultListener;

class PayResultClickListener implements View.OnClickListener {
	final PayDialog dialogHolder;
	final String payType;
	final PayResultListener resultListener;
	final Context context;
	final String orderId;
	final String notifyUrl;
	final float amount;
	final String extra;
	final String status;

	PayResultClickListener(PayDialog dialogHolder, String payType,
			PayResultListener resultListener, Context context, String orderId,
			String notifyUrl, float amount, String extra, String status) {
		this.dialogHolder = dialogHolder;
		this.payType = payType;
		this.resultListener = resultListener;
		this.context = context;
		this.orderId = orderId;
		this.notifyUrl = notifyUrl;
		this.amount = amount;
		this.extra = extra;
		this.status = status;
	}

	public void onClick(View v) {
		if (dialogHolder.dialog != null && dialogHolder.dialog.isShowing()) {
			dialogHolder.dialog.cancel();
		}
		// A payType of "1" reports code 0 with the real amount; any other type reports code 12
		// with amount 0. Both pass 3 and notifyUrl unchanged.
		if ("1".equals(payType)) {
			if (resultListener != null) {
				resultListener.onPayFinish(context, orderId, 0, notifyUrl, 3,
						amount, extra);
			}
		} else {
			if (resultListener != null) {
				resultListener.onPayFinish(context, orderId, 12, notifyUrl, 3,
						0f, extra);
				// The record is cleared only when a listener is present and status is exactly
				// "支付失败"; a null status would throw here.
				if (status.equals("支付失败")) {
					PayRecordManager.getInstance(context).clearRecord(context);
				}
			}
		}
	}
}
