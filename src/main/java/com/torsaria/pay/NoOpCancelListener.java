/*
 * Dialog cancel listener whose onCancel is empty, so cancelling the dialog it is attached to
 * triggers no further action.
 */
package com.torsaria.pay;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;

class NoOpCancelListener implements OnCancelListener {

	final CardPaymentSubmitter transaction;

	NoOpCancelListener(CardPaymentSubmitter transaction) {
		this.transaction = transaction;
	}

	public void onCancel(DialogInterface dialog) {
	}
}
