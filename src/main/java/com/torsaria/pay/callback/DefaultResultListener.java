package com.torsaria.pay.callback;

import android.content.Context;
import android.widget.Toast;

import com.torsaria.pay.PayResultListener;

/**
 * The result listener of a recharge started from the recharge dialog: shows the result's text.
 */
public class DefaultResultListener implements PayResultListener {
	private static DefaultResultListener instance;

	public static DefaultResultListener getInstance() {
		if (instance == null) {
			instance = new DefaultResultListener();
		}
		return instance;
	}

	@Override
	public void onPayFinish(Context context, String orderId, int resultCode, String resultString, int payType,
			float amount, String goodsName) {
		Toast.makeText(context, resultString, Toast.LENGTH_LONG).show();
	}
}
