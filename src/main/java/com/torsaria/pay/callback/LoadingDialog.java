/*
 * Wraps a single ProgressDialog: show replaces it, setMessage and dismiss act only once one
 * exists, and a started payment dismisses it.
 */
package com.torsaria.pay.callback;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The wait shown while a page loads or a payment starts.
 */
public class LoadingDialog implements PayStartListener {

	private ProgressDialog dialog;

	public void show(Context context, String message) {
		dialog = ProgressDialog.show(context, null, message);
	}

	public void setMessage(String message) {
		if (dialog != null) {
			dialog.setMessage(message);
		}
	}

	public void dismiss() {
		// The isShowing check makes a repeated dismiss, or one after the window closed, do
		// nothing.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public void onPayStart() {
		dismiss();
	}
}
