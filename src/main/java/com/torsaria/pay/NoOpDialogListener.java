/*
 * An ActionCallback whose action does nothing, for places that need a listener but no response.
 */
package com.torsaria.pay;

import com.torsaria.pay.callback.ActionCallback;

class NoOpDialogListener
  implements ActionCallback
{
  final PayDialogBuilder builder;

  NoOpDialogListener(PayDialogBuilder builder)
  {
    this.builder = builder;
  }

  @Override
  public void onAction()
  {
  }
}
