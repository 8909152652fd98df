package com.paypal.android.sdk.payments;

import android.app.Activity;
import android.os.Bundle;

/**
 * A stand-in for the PayPal SDK's consent screen base dx (not rebuilt): lets the screen set its scopes
 * in b through a(), takes no consent and answers cancelled.
 */
abstract class dx extends Activity {
    protected d_2 b;

    protected abstract void a();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a();
        setResult(RESULT_CANCELED);
        finish();
    }
}
