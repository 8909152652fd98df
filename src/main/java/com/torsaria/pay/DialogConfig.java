/*
 * Creates a ProgressDialog with a connecting message, stores it in the host task's shared
 * progressDialog field and shows it.
 */
package com.torsaria.pay;

import android.app.ProgressDialog;

class DialogConfig implements Runnable {
    final PayOrderTask2 host;

    DialogConfig(PayOrderTask2 host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.progressDialog = new ProgressDialog(host.context);
        host.progressDialog.setMessage("正在连接支付服务...");
        host.progressDialog.show();
    }
}
