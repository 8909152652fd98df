/*
 * Creates a non-cancelable paying progress dialog, stores it on the PayOrderTask and shows it; the
 * task later cancels it through that same field.
 */
package com.torsaria.pay;

import android.app.ProgressDialog;

class ProgressDialogRunnable2
  implements Runnable
{
  final PayOrderTask task;

  ProgressDialogRunnable2(PayOrderTask task)
  {
    this.task = task;
  }

  public void run()
  {
    this.task.progressDialog = new ProgressDialog(this.task.context);
    this.task.progressDialog.setMessage("正在支付...");
    this.task.progressDialog.setCancelable(false);
    this.task.progressDialog.show();
  }
}
