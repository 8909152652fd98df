/*
 * Dialog button listener that closes the PayView activity whichever button was pressed, since the
 * which argument is not checked.
 */
package com.torsaria.pay;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

/**
 * 对话框按钮监听器<br>
 * 选择结束
 * @ClassName: DialogFinishListener
 */
class DialogFinishListener implements OnClickListener {
    
	final PayView view;
	
	DialogFinishListener(PayView view){
		this.view = view;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		view.finish();
	}
    
}
