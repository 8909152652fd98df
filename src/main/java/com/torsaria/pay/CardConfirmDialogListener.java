/*
 * Handles the confirm button of the low-face-value warning. It closes the pay dialog and starts
 * the card payment with the order values held by the ConfirmClickListener, the entered card data
 * and the currently selected face value.
 */
package com.torsaria.pay;

import android.content.DialogInterface;

class CardConfirmDialogListener implements
		DialogInterface.OnClickListener {
	final ConfirmClickListener parent;
	final String cardSerial;
	final String password;

	CardConfirmDialogListener(
			ConfirmClickListener confirmClickListener,
			String cardSerial, String password) {
		parent = confirmClickListener;
		this.cardSerial = cardSerial;
		this.password = password;
	}

	public void onClick(DialogInterface dialog, int which) {
		this.parent.dialog.cancel();
		PayConnect.getInstance(this.parent.context)
		.startPayDialogTask(parent.context, parent.dialog, parent.appId,
				parent.orderId, cardSerial, password, RechargeViewBuilder.selectedAmount,
				parent.notifyUrl, parent.extraData, parent.sign, parent.amount, parent.resultListener);
	}
}
