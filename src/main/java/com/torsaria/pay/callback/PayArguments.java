/*
 * Keeps one order at a time in static fields. Each create call overwrites all of them and returns
 * a new page. PaySuccessLayout's pay button later reads orderNo, orderDesc and the extras back
 * from here, so they always belong to the latest create call.
 */
package com.torsaria.pay.callback;

import android.content.Context;

import com.torsaria.pay.PayResultListener;

/**
 * The wallet page (shown by PayResultFragment) and the order that it pays, kept while the page is
 * shown.
 */
public class PayArguments extends PayResultFragment {
	static String orderNo;
	static String orderDesc;
	static float amount;
	static String subject;
	static String extraOne;
	static String extraTwo;
	static PayResultListener listener;

	public static PayArguments create(Context context, String orderNo, String orderDesc, float amount,
			String subject, String extraOne, String extraTwo, PayResultListener listener) {
		PayArguments.orderNo = orderNo;
		PayArguments.orderDesc = orderDesc;
		PayArguments.amount = amount;
		PayArguments.subject = subject;
		PayArguments.extraOne = extraOne;
		PayArguments.extraTwo = extraTwo;
		PayArguments.listener = listener;
		// The new fragment carries no arguments of its own; its order is only the static state set
		// above.
		return new PayArguments();
	}

	static String getSubject() {
		return subject;
	}

	static float getAmount() {
		return amount;
	}

	static PayResultListener getListener() {
		return listener;
	}
}
