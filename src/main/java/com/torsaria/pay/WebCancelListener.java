/*
 * When the web payment dialog is cancelled, removes the WebView's child views and destroys it; the
 * WebView must not be used after this runs.
 */
package com.torsaria.pay;

import android.content.DialogInterface;

class WebCancelListener implements DialogInterface.OnCancelListener {
    final PayWebDialog webDialog;

    WebCancelListener(PayWebDialog webDialog) {
        this.webDialog = webDialog;
    }

    public void onCancel(DialogInterface dialogInterface) {
        if (this.webDialog.webView != null) {
            this.webDialog.webView.removeAllViews();
            this.webDialog.webView.destroy();
        }
    }
}
