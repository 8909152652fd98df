package com.torsaria.pay;

import android.content.DialogInterface;

class WebCancelListener implements DialogInterface.OnCancelListener {
    final PayWebDialog webDialog;

    WebCancelListener(PayWebDialog paywebdialog) {
        this.webDialog = paywebdialog;
    }

    public void onCancel(DialogInterface dialoginterface) {
        if (this.webDialog.webView != null) {
            this.webDialog.webView.removeAllViews();
            this.webDialog.webView.destroy();
        }
    }
}
