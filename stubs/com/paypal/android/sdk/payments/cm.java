package com.paypal.android.sdk.payments;

import android.app.Activity;
import android.widget.TextView;

/** A stand-in for the PayPal SDK's cm (not rebuilt): fills a screen's header with the text, or the screen's title. */
final class cm {
    static void a(Activity activity, TextView header, String text) {
        header.setText(text != null ? text : activity.getTitle());
    }
}
