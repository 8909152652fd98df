package com.torsaria.pay.callback;

import android.content.Context;

/**
 * Callback of the wallet balance query: the balance the server holds for this device.
 */
public interface BalanceCallback {
	void onBalance(Context context, String balance);
}
