/*
 * WebView client for the payment dialog. It shows the dialog's loading view while a page loads and
 * hides it when loading finishes, and it cancels loads that hit SSL errors. For navigation, weixin
 * links open an external app and close the dialog, a URL containing error.php?code=-14 opens the
 * dialog's own url in an external viewer, and all other URLs load in the same WebView with a
 * Referer header.
 */
package com.torsaria.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;

class PayWebViewClient extends WebViewClient {
    final PayWebDialog webDialog;
    Context context;

    PayWebViewClient(PayWebDialog webDialog, Context context) {
        this.webDialog = webDialog;
        this.context = context;
    }

    public void onPageFinished(WebView webview, String url) {
        this.webDialog.loadingView.setVisibility(View.GONE);
        super.onPageFinished(webview, url);
    }

    public void onPageStarted(WebView webview, String url,
                              Bitmap bitmap) {
        this.webDialog.loadingView.setVisibility(View.VISIBLE);
        super.onPageStarted(webview, url, bitmap);
    }

    public void onReceivedSslError(WebView webview, SslErrorHandler sslerrorhandler,
                                   SslError sslerror) {
        // Cancelling stops the load instead of proceeding, so a page with a certificate error is
        // not shown.
        sslerrorhandler.cancel();
    }

    public boolean shouldOverrideUrlLoading(WebView webview, String url) {
        // The Referer is the page currently shown. It is left out when the WebView has no URL yet.
        HashMap headers = new HashMap();
        if (webview.getUrl() != null) {
            headers.put("Referer", webview.getUrl());
        }
        if (url.startsWith("weixin://")) {
            Intent intent = new Intent("android.intent.action.VIEW",
                    Uri.parse(url));
            ((Activity) context).startActivityForResult(intent, 8);
            if (this.webDialog.dialog != null && this.webDialog.dialog.isShowing()) {
                this.webDialog.dialog.cancel();
            }
        } else if (url.contains("error.php?code=-14")) {
            Intent intent1 = new Intent();
            intent1.setAction("android.intent.action.VIEW");
            intent1.addCategory("android.intent.category.DEFAULT");
            // Opens webDialog.url, not the error URL, and leaves the dialog open.
            intent1.setData(Uri.parse(this.webDialog.url));
            ((Activity) context).startActivityForResult(intent1, 8);
        } else {
            webview.loadUrl(url, headers);
        }
        // Returning true tells the WebView this client handled every URL itself, including those
        // it reloads with headers.
        return true;
    }
}
