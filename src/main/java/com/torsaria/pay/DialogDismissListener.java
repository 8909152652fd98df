/*
 * Button click handler that cancels a separately supplied dialog, not the one clicked, and only
 * while that dialog is showing, so a repeated click does nothing.
 */
package com.torsaria.pay;

import android.app.Dialog;
import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
    final Dialog dialog;
    final PayConnect connect;

    DialogDismissListener(PayConnect connect, Dialog dialog) {
        this.connect = connect;
        this.dialog = dialog;
    }

    public void onClick(DialogInterface dialogInterface, int which) {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }
}
