/*
 * Launches the consent screen for a result, forwarding the caller's extras plus a configuration.
 * Its override of a() fills the inherited field b with a d_2 built from a one-element set.
 */
package com.paypal.android.sdk.payments;

import android.app.Activity;
import android.content.Intent;

import java.util.Arrays;
import java.util.HashSet;

public final class FuturePaymentConsentActivity extends dx {
    private static final String d = FuturePaymentConsentActivity.class.getSimpleName();

    /**
     * Starts the consent screen, passing on the caller's extras and the given configuration.
     */
    static void a(Activity activity, int requestCode, PayPalConfiguration configuration) {

        Intent intent = new Intent(activity, FuturePaymentConsentActivity.class);
        intent.putExtras(activity.getIntent());
        // Added after the copied extras, so it replaces any configuration the caller's intent
        // already carried under this key.
        intent.putExtra("com.paypal.android.sdk.paypalConfiguration", configuration);

        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected final void a() {

        b = new d_2(new HashSet(Arrays.asList(new String[] {
                d_2.a
        })));
    }
}
