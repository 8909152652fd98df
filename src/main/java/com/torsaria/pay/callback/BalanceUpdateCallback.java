package com.torsaria.pay.callback;

/**
 * Callback of the wallet balance refresh (RequestTask): the balance, empty when none came back.
 */
public interface BalanceUpdateCallback {
	void onResult(String balance);
}
