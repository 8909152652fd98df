/*
 * Handles a tap on one payment-method row: with no order number it shows a timeout dialog whose
 * button closes PayView, otherwise it hands PayView's order fields, the row position and the key
 * list to PayView.pay.
 */
package com.torsaria.pay;

import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;

import java.util.List;

/**
 * 支付项目监听器
 * @ClassName: PayItemClickListener
 */
class PayItemClickListener implements OnClickListener {
	
	/**
	 * Row index and the adapter's key list, both forwarded unchanged to PayView.pay.
	 */
	int position;
	List keys;
	final PayView view;
	
	PayItemClickListener(PayView view,int position,List keys){
		this.view = view;
		this.position = position;
		this.keys = keys;
	}
	
	@Override
	public void onClick(View v) {
		if (PayTools.isNull(view.orderNo)) {
			AlertDialog dialog = new AlertDialog.Builder(
					view)
					.setTitle("提示")
					.setMessage("订单已超时，请返回重试")
					.setPositiveButton("确定",
							new TimeoutDialogListener(this))
					.create();
			dialog.show();
		} else {
			view.pay(
					view,
					view.orderNo,
					view.orderDesc,
					view.amount,
					view.subject,
					view.extraTwo,
					view.extraThree,
					PayView.payResultListener, position, keys);
		}
	}
    
}
