/*
 * Cancels the builder's dialog when the bound view is clicked, and does nothing if the dialog is
 * null or not showing.
 */
package com.torsaria.pay;

import android.view.View;
import android.view.View.OnClickListener;

class DialogCancelClickListener
  implements View.OnClickListener
{
  final PayDialogBuilder builder;

  DialogCancelClickListener(PayDialogBuilder builder)
  {
    this.builder = builder;
  }

  public void onClick(View view)
  {
    if ((this.builder.dialog != null) && (this.builder.dialog.isShowing()))
      this.builder.dialog.cancel();
  }
}
