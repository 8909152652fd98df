package com.torsaria.pay;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;

/**
 * Dialog cancel listener whose onCancel is empty, so cancelling the dialog it is attached to
 * triggers no further action.
 */
class NoOpCancelListener2 implements OnCancelListener {

	final CardPaymentSubmitter transaction;

	NoOpCancelListener2(CardPaymentSubmitter transaction) {
		this.transaction = transaction;
	}

	public void onCancel(DialogInterface dialog) {
	}
}
