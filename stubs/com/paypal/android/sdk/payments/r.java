package com.paypal.android.sdk.payments;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A stand-in for the PayPal SDK's r (not rebuilt): the info screen's views, root a, header b, back button c. */
final class r {
    final View a;
    final TextView b;
    final Button c;

    r(Activity activity, q scope) {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        b = new TextView(activity);
        root.addView(b);
        TextView details = new TextView(activity);
        details.setText(scope.a);
        root.addView(details);
        c = new Button(activity);
        root.addView(c);
        a = root;
    }
}
