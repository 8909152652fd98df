package com.torsaria.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {
    final AlertDialog dialog;
    final Context context;
    final PayConnect connect;

    BackKeyListener(PayConnect balanceconnect, AlertDialog alertdialog,
                    Context context1) {
        this.connect = balanceconnect;
        dialog = alertdialog;
        context = context1;
    }

    public boolean onKey(DialogInterface dialoginterface, int i,
                         KeyEvent keyevent) {
        boolean flag = false;
        if (i == 4 && keyevent.getAction() == 0) {
            flag = true;
            if (dialog != null && !dialog.isShowing()
                    && ((Activity) context).getWindow().getAttributes().softInputMode != 4) {
                dialog.show();
            }
        }
        return flag;
    }
}
