package com.alipay.sdk.app;

import android.app.Activity;

/**
 * A stand-in for the Alipay SDK's PayTask, not rebuilt: it takes the signed order string and pays
 * nothing. It answers at once in the SDK's result form with a cancelled status, never 9000 (paid).
 */
public class PayTask {

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo) {
		return "resultStatus={6001};memo={用户取消支付};result={}";
	}
}
