package com.paypal.android.sdk.payments;

import java.util.Set;

/** A stand-in for the PayPal SDK's d_2 (not rebuilt): the set of scopes a consent asks for. */
final class d_2 {
    static final String a = "future_payments";

    final Set b;

    d_2(Set scopes) {
        b = scopes;
    }
}
