package com.paypal.android.sdk;

/** A stand-in for the PayPal SDK's ey (not rebuilt): keys of the screens' texts. */
public enum ey {
    BACK_BUTTON("Back");

    final String a;

    ey(String text) {
        a = text;
    }
}
