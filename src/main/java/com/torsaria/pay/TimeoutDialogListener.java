/*
 * Button listener for the order-timeout dialog; it finishes the PayView reached through the
 * PayItemClickListener that created it.
 */
package com.torsaria.pay;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class TimeoutDialogListener implements OnClickListener {

	final PayItemClickListener parent;
	
	TimeoutDialogListener(PayItemClickListener parent){
		this.parent = parent;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		parent.view.finish();
	}
        
}
