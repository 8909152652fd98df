/*
 * Opens PayView with the order number, description, product name, amount and list of pay types as
 * Intent extras. The extra keys are read through StringDecoder. The result listener goes to
 * PayView through a static setter.
 */
package com.torsaria.pay.callback;

import android.content.Context;
import android.content.Intent;

import com.torsaria.pay.PayConfig;
import com.torsaria.pay.PayResultListener;
import com.torsaria.pay.PayView;
import com.torsaria.pay.StringDecoder;

/**
 * Pays the order again on the payment screen, offering only the given pay types.
 */
class PayProcessor {

	void process(Context context, String payType, String orderId, String orderDesc, String payTypes,
			float amount, String productName, PayResultListener resultListener,
			PayResultCallback payCallback, PayEventCallback payRecord) {
		Intent intent = new Intent(context, PayView.class);
		intent.putExtra(StringDecoder.decode(PayConfig.EXTRA_ORDER_NO), orderId);
		intent.putExtra(StringDecoder.decode(PayConfig.EXTRA_ORDER_DESC), orderDesc);
		intent.putExtra(StringDecoder.decode(PayConfig.EXTRA_SUBJECT), productName);
		// The amount is put as a float extra, so PayView has to read it with getFloatExtra.
		intent.putExtra(StringDecoder.decode(PayConfig.EXTRA_AMOUNT), amount);
		intent.putExtra(StringDecoder.decode(PayConfig.EXTRA_PAY_TYPE), payTypes);
		// The listener travels in a static field rather than in the Intent, so a later call
		// replaces it for whichever PayView handles the result.
		PayView.setPayResultListener(resultListener);
		context.startActivity(intent);
	}
}
