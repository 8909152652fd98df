package com.torsaria.pay.callback;

import android.app.Fragment;
import android.content.Context;
import android.view.View;

import com.torsaria.pay.PayResultListener;

/**
 * The confirm button of the success page: closes the screen that shows it.
 */
class PayFailClickListener implements View.OnClickListener {
	final Fragment fragment;

	PayFailClickListener(PaySuccessView view, Fragment fragment, String orderId,
			PayResultListener resultListener, Context context, String payType, String merchantId, float amount,
			String extraInfo) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.getActivity().finish();
	}
}
