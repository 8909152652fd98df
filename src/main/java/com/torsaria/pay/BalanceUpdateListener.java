/*
 * Payment callback for successful results (code 0). It stores the returned balance in the shared
 * static PayConnect.PAY_BALANCE, shows or hides the static PayView balance area to match, then
 * asks BalanceRefresher to refresh for the order and channel.
 */
package com.torsaria.pay;

import android.content.Context;
import android.view.View;

import com.torsaria.pay.callback.BalanceRefresher;
import com.torsaria.pay.callback.PayCallback;

public class BalanceUpdateListener implements PayCallback {
    final PayView view;

    public BalanceUpdateListener(PayView view) {
        this.view = view;
    }

    @Override
    public void onPayResult(Context context, int code, String message, String amount,
                            String balance, String orderNumber, int channel) {
        if (code == 0) {
            try {
                // A balance that fails to parse, including null, is caught and leaves the previous
                // PAY_BALANCE in place, so the visibility check below uses the old value.
                PayConnect.PAY_BALANCE = Float.parseFloat(balance);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A zero balance hides the content area. Any other value shows the area and, when the
            // title view exists, writes the amount as formatted by PayTools.getDecFormat after a
            // currency sign.
            if (PayConnect.PAY_BALANCE == 0F) {
                PayView.contentLayout.setVisibility(View.GONE);
            } else {
                PayView.contentLayout.setVisibility(View.VISIBLE);
                if (PayView.titleView != null) {
                    PayView.titleView.setText("￥" + PayTools.getDecFormat(PayConnect.PAY_BALANCE)
                            + "）");
                }
            }

            BalanceRefresher.getInstance(view).refresh(orderNumber, channel);
        }
    }
}
