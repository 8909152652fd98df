package com.torsaria.pay.callback;

import android.content.Context;
import android.widget.Toast;

/**
 * The result callback of a recharge started from the recharge dialog: shows the result's text.
 */
public class DefaultResultListener implements PayCallback {
	private static DefaultResultListener instance;

	public static DefaultResultListener getInstance() {
		if (instance == null) {
			instance = new DefaultResultListener();
		}
		return instance;
	}

	@Override
	public void onPayResult(Context context, int code, String message, String amount, String balance,
			String orderNumber, int channel) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}
}
