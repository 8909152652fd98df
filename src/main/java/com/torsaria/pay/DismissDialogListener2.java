/*
 * Click handler that cancels the dialog given at construction, which need not be the one clicked.
 * It acts only when that dialog is non-null and still showing, so a repeated click does nothing.
 */
package com.torsaria.pay;

import android.app.Dialog;
import android.content.DialogInterface;

class DismissDialogListener2 implements DialogInterface.OnClickListener {
	final PayConnect connect;
	final Dialog dialog;

	DismissDialogListener2(PayConnect connect, Dialog dialog) {
		this.connect = connect;
		this.dialog = dialog;
	}

	public void onClick(DialogInterface dialogInterface, int which) {
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}
	}
}
