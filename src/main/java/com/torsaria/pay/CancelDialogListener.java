package com.torsaria.pay;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final ConfirmClickListener confirmListener;

    CancelDialogListener(ConfirmClickListener confirmclicklistener) {
        this.confirmListener = confirmclicklistener;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.cancel();
    }
}
