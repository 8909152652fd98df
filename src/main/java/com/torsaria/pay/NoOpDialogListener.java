package com.torsaria.pay;

import com.torsaria.pay.callback.CloseListener;

class NoOpDialogListener
  implements CloseListener
{
  final PayDialogBuilder builder;

  NoOpDialogListener(PayDialogBuilder builder)
  {
    this.builder = builder;
  }

  @Override
  public void onClose()
  {
  }
}
