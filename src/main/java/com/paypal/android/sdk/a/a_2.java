/*
 * Keeps one shared instance, created when the class loads, along with a shared PayPal
 * configuration. It offers helpers that start a USD sale through PaymentActivity and that
 * initialize the PayConnect and PaymentSdk libraries with the same app id. Callers launch the
 * payment from an Activity and match the returned request code against the value this class also
 * reports, so both sides rely on one constant.
 */
package com.paypal.android.sdk.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.mokee.os.Build;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.torsaria.pay.PayConnect;
import payment.sdk.PaymentSdk;

import java.math.BigDecimal;

public final class a_2 {
    /**
     * Assigned by the private constructor, which only the static initializer calls, so it is set
     * once the class has loaded.
     */
    public static a_2 a;

    private static final String ENVIRONMENT = "live";
    private static final String CLIENT_ID = "YOUR_PAYPAL_CLIENT_ID";
    private static final String APP_ID = "YOUR_TORSARIA_APP_ID";
    private static final int REQUEST_CODE = 1;
    private static final int f = 8;
    private static PayPalConfiguration configuration;

    static {
        new a_2();
    }

    private a_2() {
        a = this;
        configuration = new PayPalConfiguration().a(ENVIRONMENT).b(CLIENT_ID).a(false);
    }

    private final PayPalPayment a(String intent, String price, String description) {

        // new BigDecimal parses the text exactly, so "9.99" stays 9.99, while a null or
        // non-numeric price throws before any payment object is built.
        return new PayPalPayment(new BigDecimal(price), "USD", description, intent);

    }

    public final int a() {
        return REQUEST_CODE;
    }

    public final void a(Activity activity, String price, String description) {
        PayPalPayment payment = a("sale", price, description);
        Intent intent = new Intent(activity, PaymentActivity.class); 
        intent.putExtra("com.paypal.android.sdk.payment", payment); 
        // Uses request code REQUEST_CODE (1), the same value a() returns, so the caller's onActivityResult
        // can match the result.
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public final void a(Context context) {

        PayConnect.getInstance(APP_ID, Build.MAINTAINER, context);
    }

    public final int b() {
        return f;
    }

    public final void b(Context context) {
        // Uses the same app id APP_ID as the PayConnect setup above.
        PaymentSdk.initialize(APP_ID, Build.MAINTAINER, context);
    }

    public final PayPalConfiguration c() {
        return configuration;
    }

}
