package com.torsaria.pay.callback;

import android.content.Context;

/**
 * Callback of a wallet recharge: result code, message, amount, balance, order number and channel.
 */
public interface PayCallback {
	void onPayResult(Context context, int code, String message, String amount, String balance,
			String orderNumber, int channel);
}
