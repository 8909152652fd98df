package com.torsaria.pay.callback;

import android.content.Context;

import com.torsaria.pay.PayConnect;
import com.torsaria.pay.PayResultListener;

/**
 * Pays the order again on the payment screen with every pay type the server gave.
 */
class AltPayProcessor {

	void process(Context context, String payType, String orderId, String orderDesc, String payTypes,
			float amount, String productName, PayResultListener resultListener,
			PayResultCallback payCallback, PayEventCallback payRecord) {
		PayConnect.getInstance(context).pay(context, orderId, orderDesc, amount, productName, productName, "",
				resultListener);
	}
}
