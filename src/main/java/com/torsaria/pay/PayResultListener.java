/*
 * Declares the one-method interface through which the host app receives a payment's result.
 */
package com.torsaria.pay;

import android.content.Context;

/**
 * The host app's payment callback.
 */
public interface PayResultListener {
	void onPayFinish(Context context, String orderId, int resultCode, String resultString, int payType,
			float amount, String goodsName);
}
