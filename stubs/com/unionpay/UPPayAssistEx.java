package com.unionpay;

import android.app.Activity;
import android.content.Intent;

/**
 * A stand-in for the UnionPay plug-in's starter, not rebuilt: it starts the given plug-in
 * activity for a result with the trade number and mode, as the plug-in takes them.
 */
public class UPPayAssistEx {

	public static void startPayByJAR(Activity activity, Class<?> payActivity, String spId, String sysProvider,
			String orderInfo, String mode) {
		Intent intent = new Intent(activity, payActivity);
		intent.putExtra("tn", orderInfo);
		intent.putExtra("mode", mode);
		activity.startActivityForResult(intent, 10);
	}
}
