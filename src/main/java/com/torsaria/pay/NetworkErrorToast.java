/*
 * Shows a long toast saying the network failed, using the context of the given PayOrderTask3.
 */
package com.torsaria.pay;

import android.widget.Toast;

class NetworkErrorToast
  implements Runnable
{
  final PayOrderTask3 task;

  NetworkErrorToast(PayOrderTask3 task)
  {
    this.task = task;
  }

  public void run()
  {
    Toast.makeText(this.task.context, "网络异常！请您尝试重新进入支付系统或稍后支付！", Toast.LENGTH_LONG).show();
  }
}
