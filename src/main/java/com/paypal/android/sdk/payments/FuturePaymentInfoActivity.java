/*
 * Shows a light Holo screen with an action bar for a scope read from the launching intent, with an
 * r built from that scope as content and a labelled back button.
 */
package com.paypal.android.sdk.payments;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.paypal.android.sdk.ew;
import com.paypal.android.sdk.ey;

public final class FuturePaymentInfoActivity extends Activity {
    private r a;

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getExtras() returns null when the intent has no extras, so launching without them throws
        // here.
        q scope = (q)getIntent().getExtras().getSerializable("com.paypal.details.scope");

        setTheme(android.R.style.Theme_Holo_Light);
        // Window features must be requested before setContentView, so this call has to stay above
        // it.
        requestWindowFeature(Window.FEATURE_ACTION_BAR);

        this.a = new r(this, scope);
        setContentView(this.a.a);

        cm.a(this, this.a.b, null);

        this.a.c.setText(ew.a(ey.BACK_BUTTON));
        this.a.c.setOnClickListener(new p(this));
    }
}
