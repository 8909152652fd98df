package com.torsaria.pay;

import com.torsaria.pay.callback.CloseListener;

class DismissDialogListener
  implements CloseListener
{
  final PayDialogBuilder builder;

  DismissDialogListener(PayDialogBuilder builder)
  {
    this.builder = builder;
  }

  @Override
  public void onClose()
  {
    if ((this.builder.dialog != null) && (this.builder.dialog.isShowing()))
      this.builder.dialog.cancel();
  }
}
