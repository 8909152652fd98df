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

    PayWebViewClient(PayWebDialog paywebdialog, Context context1) {
        this.webDialog = paywebdialog;
        this.context = context1;
    }

    public void onPageFinished(WebView webview, String s) {
        this.webDialog.loadingView.setVisibility(View.GONE);
        super.onPageFinished(webview, s);
    }

    public void onPageStarted(WebView webview, String s,
                              Bitmap bitmap) {
        this.webDialog.loadingView.setVisibility(View.VISIBLE);
        super.onPageStarted(webview, s, bitmap);
    }

    public void onReceivedSslError(WebView webview, SslErrorHandler sslerrorhandler,
                                   SslError sslerror) {
        sslerrorhandler.cancel();
    }

    public boolean shouldOverrideUrlLoading(WebView webview, String s) {
        HashMap hashmap = new HashMap();
        if (webview.getUrl() != null) {
            hashmap.put("Referer", webview.getUrl());
        }
        if (s.startsWith("weixin://")) {
            Intent intent = new Intent("android.intent.action.VIEW",
                    Uri.parse(s));
            ((Activity) context).startActivityForResult(intent, 8);
            if (this.webDialog.dialog != null && this.webDialog.dialog.isShowing()) {
                this.webDialog.dialog.cancel();
            }
        } else if (s.contains("error.php?code=-14")) {
            Intent intent1 = new Intent();
            intent1.setAction("android.intent.action.VIEW");
            intent1.addCategory("android.intent.category.DEFAULT");
            intent1.setData(Uri.parse(this.webDialog.url));
            ((Activity) context).startActivityForResult(intent1, 8);
        } else {
            webview.loadUrl(s, hashmap);
        }
        return true;
    }
}
