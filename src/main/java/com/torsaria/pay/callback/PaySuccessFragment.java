/*
 * Dialog fragment that shows a payment success view built by PaySuccessView. The factory methods
 * store their arguments in static fields and onCreateView reads those statics. The data therefore
 * belongs to the class, not the instance, and the last factory call wins for any fragment that
 * builds its view afterwards.
 */
package com.torsaria.pay.callback;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torsaria.pay.PayResultListener;

public class PaySuccessFragment extends DialogFragment {

	static Context appContext;
	static String orderId = "";
	static String merchantId = "";
	static String subject = "";
	static float amount = 0.0f;
	static String extraInfo = "";
	static String payType = "";
	static PayResultListener resultListener;

	static String password = "";
	static String username = "";
	static String sessionId = "";
	static String udid = "";

	/**
	 * Sets only the context and amount; order ID, subject, listener and type keep what an earlier
	 * newInstance call stored, or their empty defaults.
	 */
	public static PaySuccessFragment newInstanceWithAmount(Context a, float amount2) {
		PaySuccessFragment f = new PaySuccessFragment();
		appContext = a;
		amount = amount2;
		return f;
	}

	public static PaySuccessFragment newInstance(Context a, String type, String orderId2, String merchantId2, String subject2, float amount2, String extraInfo2, PayResultListener resultListener2) {
		PaySuccessFragment f = new PaySuccessFragment();
		appContext = a;
		orderId = orderId2;
		merchantId = merchantId2;
		subject = subject2;
		amount = amount2;
		extraInfo = extraInfo2;
		resultListener = resultListener2;
		payType = type;

		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		PaySuccessView mPaySuccessView = new PaySuccessView();
		// The fragment itself is passed in so the view's confirm handler can reach it.
		return mPaySuccessView.createView(appContext, payType, orderId, merchantId, subject,
		 amount, extraInfo, resultListener, PaySuccessFragment.this);
	}
}
