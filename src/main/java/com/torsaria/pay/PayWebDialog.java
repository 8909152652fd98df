/*
 * Builds a no-title Dialog holding a WebView that loads a given URL, with a centred loading
 * indicator layered over it. createDialog picks a fullscreen or normal theme from the activity's
 * window flags, makes the window background transparent and installs the view tree from
 * createContentView. The WebView is kept in a field and reused across calls. It gets a
 * PayWebViewClient built with this object, with JavaScript on and caching off.
 */
package com.torsaria.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class PayWebDialog {
    Dialog dialog;
    LoadingIndicator loadingView;
    /**
     * Static, so one value is shared by every PayWebDialog instance.
     */
    public static boolean loaded = false;
    // set when the back key cancels the payment on this page (CancelKeyListener)
    boolean finished = false;
    String url = "";
    WebView webView = null;

    public PayWebDialog() {
    }

    /**
     * Nests a vertical LinearLayout, a second vertical LinearLayout and a RelativeLayout. The
     * indicator sits above the WebView because it is added second. An exception part-way still
     * returns the outer layout, possibly empty.
     */
    private LinearLayout createContentView(Context context, String url) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        try {
            RelativeLayout relativeLayout = new RelativeLayout(context);
            this.loadingView = new LoadingIndicator(context, null, android.R.attr.progressBarStyleInverse);
            this.loadingView.setEnabled(true);
            this.loadingView.setVisibility(View.VISIBLE);
            // An existing WebView is reused, so a later call loads the new URL into the same view.
            if (this.webView == null)
                this.webView = new WebView(context);
            this.webView.loadUrl(url);
            WebSettings settings = this.webView.getSettings();
            this.webView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            LinearLayout linearLayout2 = new LinearLayout(context);
            linearLayout2.setOrientation(LinearLayout.VERTICAL);
            linearLayout2.setLayoutParams(new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
            relativeLayout.setGravity(Gravity.CENTER);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            relativeLayout.addView(this.webView);
            relativeLayout.addView(this.loadingView, layoutParams);
            WindowManager.LayoutParams localLayoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            linearLayout2.addView(relativeLayout, localLayoutParams);
            linearLayout.addView(linearLayout2);
            this.webView.setWebViewClient(new PayWebViewClient(this, context));
            try {
                settings.setJavaScriptEnabled(true);
            } catch (Exception e) {
            }
            try {
                // Called through reflection with the exception ignored, so the call simply does
                // nothing where the method is unavailable.
                this.webView.getClass().getMethod("removeJavascriptInterface", String.class).invoke(this.webView, "searchBoxJavaBridge_");
            } catch (Exception e) {
            }
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            try {
                this.webView.getClass().getMethod("enablePlatformNotifications").invoke(this.webView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Switches the WebView to software rendering through reflection; any failure is
                // ignored.
                this.webView.getClass().getMethod("setLayerType", int.class, Paint.class).invoke(this.webView, View.LAYER_TYPE_SOFTWARE, null);
            } catch (Exception e) {
            }
            this.webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            this.webView.setVerticalScrollBarEnabled(false);
            this.webView.setHorizontalScrollBarEnabled(false);
            // createDialog assigns dialog before calling this method, so on that path the cancel
            // listener is always installed.
            if (this.dialog != null)
                this.dialog.setOnCancelListener(new WebCancelListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return linearLayout;
    }

    protected Dialog createDialog(Context context, String url) {
        this.url = url;
        try {
            // Compares the whole flags word for equality rather than testing a bit, so any other
            // flag combination gets the normal theme. A non-Activity context throws
            // ClassCastException and also falls back to the normal theme.
            if (((Activity) context).getWindow().getAttributes().flags == 66816)
                dialog = new Dialog(context, android.R.style.Theme_NoTitleBar_Fullscreen);
            else
                dialog = new Dialog(context, android.R.style.Theme_NoTitleBar);
        } catch (Exception e) {
            dialog = new Dialog(context, android.R.style.Theme_NoTitleBar);
            e.printStackTrace();
        }
        // Colour 0 is fully transparent.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Android requires requestWindowFeature before setContentView, so this order must stay.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(this.createContentView(context, url));
        return dialog;
    }
}
