package com.torsaria.pay;

import android.content.Context;

import com.torsaria.pay.callback.PayCallback;

/**
 * Hands the result of a card payment started from the card dialog (RechargeTask and the result
 * polling after it) to the host's PayResultListener.
 */
class CardPayCallback implements PayCallback {
	final PayResultListener listener;
	final String orderId;
	final float amount;
	final String goodsName;

	CardPayCallback(PayResultListener listener, String orderId, float amount, String goodsName) {
		this.listener = listener;
		this.orderId = orderId;
		this.amount = amount;
		this.goodsName = goodsName;
	}

	@Override
	public void onPayResult(Context context, int code, String message, String amount, String balance,
			String orderNumber, int channel) {
		listener.onPayFinish(context, orderId, code, message, 3, this.amount, goodsName);
	}
}
