/*
 * Click handler that cancels whichever dialog delivered the click, ignoring the button index.
 */
package com.torsaria.pay;

import android.content.DialogInterface;

class CancelDialogListener2 implements DialogInterface.OnClickListener {

	final PayConnect connect;

	CancelDialogListener2(PayConnect connect) {
		this.connect = connect;
	}

	public void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.cancel();
	}

}
