package com.paypal.android.sdk;

/** A stand-in for the PayPal SDK's ew (not rebuilt): the text for a key. */
public final class ew {
    public static String a(ey key) {
        return key.a;
    }
}
