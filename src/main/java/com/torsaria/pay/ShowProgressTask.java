/*
 * Runnable that creates a ProgressDialog on the given RechargeQueryTask's context, stores it in
 * that task's progressDialog field so the task can cancel it later, and shows it; it must run on
 * the UI thread.
 */
package com.torsaria.pay;

import android.app.ProgressDialog;

class ShowProgressTask implements Runnable {
    final RechargeQueryTask queryTask;

    ShowProgressTask(RechargeQueryTask queryTask) {
        this.queryTask = queryTask;
    }

    public void run() {
        this.queryTask.progressDialog = new ProgressDialog(this.queryTask.context);
        this.queryTask.progressDialog.setMessage("正在充值...");
        this.queryTask.progressDialog.show();
    }
}
