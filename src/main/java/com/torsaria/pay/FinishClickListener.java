/*
 * Click listener that finishes the PayView activity on any click of the view it is attached to.
 */
package com.torsaria.pay;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 关闭按钮监听器
 * @ClassName: FinishClickListener
 */
class FinishClickListener implements OnClickListener{

	final PayView view;
	
	FinishClickListener(PayView view){
		this.view = view;
	}
	
	@Override
	public void onClick(View v) {
		view.finish();
	}
	
}
