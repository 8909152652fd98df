package com.torsaria.pay.callback;

import android.content.Context;

/**
 * Callback of a wallet payment (wapsPay).
 */
public interface WapsPayListener {
	void onPayFinish(Context context, String orderId, int resultCode, String resultString, int payType,
			float amount, String goodsName);
}
