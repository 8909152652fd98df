/*
 * Reacts to the Back key on a dialog by re-showing a given AlertDialog. It reports every Back
 * key-down as consumed, so the default Back handling for the dialog never runs.
 */
package com.torsaria.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.WindowManager;

class BackKeyListener implements DialogInterface.OnKeyListener {
    final AlertDialog dialog;
    final Context context;
    final PayConnect connect;

    BackKeyListener(PayConnect connect, AlertDialog dialog,
                    Context context) {
        this.connect = connect;
        this.dialog = dialog;
        this.context = context;
    }

    public boolean onKey(DialogInterface dialogInterface, int keyCode,
                         KeyEvent keyEvent) {
        boolean flag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            flag = true;
            // Shows the dialog only if it exists, is hidden, and the host window's soft input mode
            // is not SOFT_INPUT_STATE_VISIBLE. The context must be an Activity, or the cast throws
            // ClassCastException.
            if (dialog != null && !dialog.isShowing()
                    && ((Activity) context).getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE) {
                dialog.show();
            }
        }
        // True for a Back key-down even when nothing was shown; false for key-up and for every
        // other key.
        return flag;
    }
}
