/*
 * Dialog fragment whose view comes from PaySuccessLayout, fed with the subject, amount and
 * listener that PayArguments statics hold when the view is created, so those must be set before
 * showing.
 */
package com.torsaria.pay.callback;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class PayResultFragment extends DialogFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return new PaySuccessLayout().buildView(getActivity(), PayArguments.getSubject(), PayArguments.getAmount(), PayArguments.getListener());
	}
}
