package com.torsaria.pay.callback;

/**
 * Callback of PayView's wallet login result: status, name and balance.
 */
public interface PayResultCallback {
	void onPaymentResult(int statusCode, String data, String extraInfo);
}
