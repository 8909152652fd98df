/*
 * Button click handler that cancels the dialog which delivered the click, which also fires that
 * dialog's cancel listener.
 */
package com.torsaria.pay;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final PayConnect connect;

    DismissClickListener(PayConnect connect) {
        this.connect = connect;
    }

    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.cancel();
    }
}
