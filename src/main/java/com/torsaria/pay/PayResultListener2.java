/*
 * On a result with status 0, saves the data string in private shared preferences. When both data
 * and extraInfo are present, it also stores data as PayConnect.PAY_NAME and extraInfo as the
 * balance, then updates PayView's shared balance row. Any other status code is ignored.
 */
package com.torsaria.pay;

import android.content.Context;
import android.content.SharedPreferences.Editor;
import android.view.View;

import com.torsaria.pay.StringDecoder;
import com.torsaria.pay.callback.PayResultCallback;

class PayResultListener2 implements PayResultCallback {

	final PayView view;

	PayResultListener2(PayView view) {
		this.view = view;
	}

	@Override
	public void onPaymentResult(int statusCode, String data, String extraInfo) {
		if (statusCode == 0) {
			Editor editor = view.getSharedPreferences(
					StringDecoder.decode("N4sKwb1RDpPCtVRGeKhx9f_PP8CJaFg6"),
					Context.MODE_PRIVATE).edit();
			// data is saved even when null or empty, before the presence check below.
			editor.putString(
					StringDecoder.decode(PayConfig.PREF_NAME_KEY),
					data);
			editor.commit();
			if (!PayTools.isNull(data) && !PayTools.isNull(extraInfo)) {
				try {
					// The name is set before the parse, so a bad extraInfo still updates the name
					// but keeps the old balance.
					PayConnect.PAY_NAME = data;
					PayConnect.PAY_BALANCE = Float.parseFloat(extraInfo);
				} catch (Exception e) {
					if(e != null){
						e.printStackTrace();
					}
				}
				if (PayConnect.PAY_BALANCE == 0) {
					PayView.contentLayout.setVisibility(View.GONE);
				} else {
					PayView.contentLayout.setVisibility(View.VISIBLE);
					if (PayView.titleView != null) {
						PayView.titleView.setText("￥"
								+ PayTools
										.getDecFormat(PayConnect.PAY_BALANCE)
								+ "）");
						view.payTypeAdapter.notifyDataSetChanged();
					}
				}
			}
		}
	}

}
