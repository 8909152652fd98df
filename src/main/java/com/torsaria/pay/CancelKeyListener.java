/*
 * Turns a back-key press on a dialog into a cancelled-payment report to the owning task's
 * listener, then marks its pay view finished.
 */
package com.torsaria.pay;

import android.content.DialogInterface;
import android.view.KeyEvent;

class CancelKeyListener implements DialogInterface.OnKeyListener {
	final WxPayTask owner;
	CancelKeyListener(WxPayTask owner) {
		this.owner = owner;
	}

	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Checking only the down action reports one cancellation per press, not a second on key
		// release.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Back key reports the payment as cancelled
			owner.resultListener.onPayFinish(owner.context, owner.orderId, 1001, "支付取消",
					8, owner.amount, owner.goodsName);
			owner.payView.finished = true;
		}

		// Returning false leaves the key unconsumed, so the dialog's own back handling still runs.
		return false;
	}
}
