/*
 * Creates and shows a ProgressDialog with a fixed message and stores it in the task so
 * handleResult can cancel it.
 */
package com.torsaria.pay;

import android.app.ProgressDialog;

class ProgressDialogRunnable3 implements Runnable
{
  final PayOrderTask2 task;

  ProgressDialogRunnable3(PayOrderTask2 task)
  {
    this.task = task;
  }

  public void run() {
    this.task.progressDialog = new ProgressDialog(this.task.context);
    this.task.progressDialog.setMessage("正在连接充值服务...");
    this.task.progressDialog.show();
  }
}
