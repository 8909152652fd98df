package com.torsaria.pay.callback;

/**
 * Callback of PayView's wallet register result.
 */
public interface PayEventCallback {
	void onResultIgnored(String amount, String notifyUrl, String serverOrderId);
}
