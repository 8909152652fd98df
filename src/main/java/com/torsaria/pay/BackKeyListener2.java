/*
 * Keeps a dialog from being closed with the back key: a back press re-shows the held dialog if it
 * has been hidden. The key is consumed either way, so the system's default back handling does not
 * run.
 */
package com.torsaria.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.WindowManager;

class BackKeyListener2 implements DialogInterface.OnKeyListener {
	final AlertDialog dialog;
	final Context context;
	final PayConnect connect;

	BackKeyListener2(PayConnect connect, AlertDialog dialog, Context context) {
		this.connect = connect;
		this.dialog = dialog;
		this.context = context;
	}

	public boolean onKey(DialogInterface dialogInterface, int keyCode,
			KeyEvent keyEvent) {

		if (keyCode == KeyEvent.KEYCODE_BACK
				&& keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
			/* 重新弹出对话框 */
			if (dialog != null && !dialog.isShowing()) {
				// The cast requires the context to be an Activity, or a ClassCastException is
				// thrown. The dialog is re-shown only when the window's soft input mode is not
				// SOFT_INPUT_STATE_VISIBLE.
				if (((Activity) context).getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE) {
					dialog.show();
				}
			}
			// Only the ACTION_DOWN back event is consumed; the matching ACTION_UP falls through to
			// return false.
			return true;
		}
		return false;
	}

}
