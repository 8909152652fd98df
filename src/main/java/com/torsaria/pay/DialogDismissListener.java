package com.torsaria.pay;

import android.app.Dialog;
import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
    final Dialog dialog;
    final PayConnect connect;

    DialogDismissListener(PayConnect balanceconnect, Dialog dialog1) {
        this.connect = balanceconnect;
        dialog = dialog1;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }
}
