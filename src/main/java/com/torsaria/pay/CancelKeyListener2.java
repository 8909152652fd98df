/*
 * Turns a dialog cancel into a back-key press on the owning Activity. The stored context must be
 * an Activity, and the Activity's onKeyDown receives a null event.
 */
package com.torsaria.pay;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.view.KeyEvent;

final class CancelKeyListener2
  implements DialogInterface.OnCancelListener
{
  final Context context;

  CancelKeyListener2(Context context)
  {
    this.context = context;
  }

  public void onCancel(DialogInterface dialog)
  {
    // behave as if the back key was pressed
    ((Activity)this.context).onKeyDown(KeyEvent.KEYCODE_BACK, null);
  }
}
