package com.paypal.android.sdk.payments;

import java.io.Serializable;

/** A stand-in for the PayPal SDK's q (not rebuilt): the scope the info screen tells about. */
public final class q implements Serializable {
    final String a;

    public q(String details) {
        a = details;
    }
}
