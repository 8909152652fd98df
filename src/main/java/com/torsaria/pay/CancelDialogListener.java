/*
 * Button click handler that cancels whichever dialog delivered the click, which also fires that
 * dialog's cancel listener.
 */
package com.torsaria.pay;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final ConfirmClickListener confirmListener;

    CancelDialogListener(ConfirmClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.cancel();
    }
}
