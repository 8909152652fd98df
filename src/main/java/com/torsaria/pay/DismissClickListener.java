package com.torsaria.pay;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final PayConnect connect;

    DismissClickListener(PayConnect balanceconnect) {
        this.connect = balanceconnect;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.cancel();
    }
}
