package com.torsaria.pay;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final BalanceConnect connect;

    DismissClickListener(BalanceConnect balanceconnect) {
        this.connect = balanceconnect;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.cancel();
    }
}
