/*
 * Click handler that cancels the PayDialog's dialog and returns early when there is no dialog or
 * it is not showing.
 */
package com.torsaria.pay.callback;

import android.view.View;

class CancelDialogClickListener implements View.OnClickListener {
	final PayDialog dialogHolder;

	CancelDialogClickListener(PayDialog dialogHolder) {
		this.dialogHolder = dialogHolder;
	}

	public void onClick(View v) {
		if (dialogHolder.dialog == null || !dialogHolder.dialog.isShowing()) {
			return;
		}
		dialogHolder.dialog.cancel();
	}
}
