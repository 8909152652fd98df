/*
 * PayEventCallback implementation whose onResultIgnored is empty, so the amount, notify URL and
 * server order id it receives are dropped.
 */
package com.torsaria.pay;

import com.torsaria.pay.callback.PayEventCallback;

/**
 * 空实现的回调监听器
 * @ClassName: NoOpResultListener
 */
class NoOpResultListener implements PayEventCallback{

	final PayView view;
	
	NoOpResultListener(PayView view){
		this.view = view;
	}
	
	@Override
	public void onResultIgnored(String amount, String notifyUrl, String serverOrderId) {
	}

}
