/*
 * Shows a long toast with a fixed message on the owning RechargeTask's context; as a Runnable it
 * can be posted to a UI-thread handler.
 */
package com.torsaria.pay;

import android.widget.Toast;

class NetworkErrorToastRunnable implements Runnable {
    final RechargeTask owner;

    NetworkErrorToastRunnable(RechargeTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Toast.makeText(this.owner.context, "\u7f51\u7edc\u5f02\u5e38\uff01\u8bf7\u60a8\u5c1d\u8bd5\u91cd\u65b0\u8fdb\u5165\u652f\u4ed8\u7cfb\u7edf\u6216\u7a0d\u540e\u652f\u4ed8\uff01", Toast.LENGTH_LONG).show();
    }
}
