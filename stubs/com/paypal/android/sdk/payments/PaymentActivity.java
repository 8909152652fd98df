package com.paypal.android.sdk.payments;

import android.app.Activity;
import android.os.Bundle;

/** A stand-in for the PayPal SDK's PaymentActivity (not rebuilt): takes no payment, answers cancelled. */
public final class PaymentActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
