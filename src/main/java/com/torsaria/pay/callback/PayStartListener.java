package com.torsaria.pay.callback;

import android.content.Context;

/**
 * The wait shown between the recharge dialog and the payment it starts: shown on the tap,
 * told when the payment has started.
 */
public interface PayStartListener {
	void show(Context context, String message);

	void onPayStart();
}
