/*
 * An ActionCallback that cancels the builder's dialog when triggered, first checking that the
 * dialog exists and is showing.
 */
package com.torsaria.pay;

import com.torsaria.pay.callback.ActionCallback;

class DismissDialogListener
  implements ActionCallback
{
  final PayDialogBuilder builder;

  DismissDialogListener(PayDialogBuilder builder)
  {
    this.builder = builder;
  }

  @Override
  public void onAction()
  {
    if ((this.builder.dialog != null) && (this.builder.dialog.isShowing()))
      this.builder.dialog.cancel();
  }
}
