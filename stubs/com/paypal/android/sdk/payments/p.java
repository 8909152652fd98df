package com.paypal.android.sdk.payments;

import android.view.View;

/** A stand-in for the PayPal SDK's p (not rebuilt): the info screen's back button listener, closes the screen. */
final class p implements View.OnClickListener {
    private final FuturePaymentInfoActivity a;

    p(FuturePaymentInfoActivity activity) {
        a = activity;
    }

    @Override
    public void onClick(View view) {
        a.finish();
    }
}
