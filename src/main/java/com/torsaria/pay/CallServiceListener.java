/*
 * Click listener that, on each tap, has a new PayTools bound to the PayView dial the fixed service
 * number.
 */
package com.torsaria.pay;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 拨打电话按钮监听器
 * @ClassName: CallServiceListener
 */
class CallServiceListener implements OnClickListener {

	final PayView view;

	CallServiceListener(PayView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		PayTools payTools = new PayTools(view);
		payTools.callTel("4000000000");
	}

}
