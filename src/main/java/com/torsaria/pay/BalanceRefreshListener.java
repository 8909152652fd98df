/*
 * Applies a refreshed balance string to PayConnect.PAY_BALANCE and to PayView's shared balance
 * row, hiding the row at zero and showing the formatted amount otherwise.
 */
package com.torsaria.pay;

import android.view.View;

import com.torsaria.pay.callback.BalanceUpdateCallback;

/**
 * 余额刷新
 * 
 * @ClassName: BalanceRefreshListener
 */
class BalanceRefreshListener implements BalanceUpdateCallback {

	final PayView view;

	BalanceRefreshListener(PayView view) {
		this.view = view;
	}

	@Override
	public void onResult(String balance) {
		// A null or empty result is ignored entirely, leaving balance and row unchanged; it is not
		// treated as zero as BalanceListener does.
		if (!PayTools.isNull(balance)) {
			try {
				PayConnect.PAY_BALANCE = Float.parseFloat(balance);
			} catch (Exception e) {
				if (e != null) {
					e.printStackTrace();
				}
			}
			if (PayConnect.PAY_BALANCE == 0) {
				PayView.contentLayout.setVisibility(View.GONE);
			} else {
				PayView.contentLayout.setVisibility(View.VISIBLE);
				if (PayView.titleView != null) {
					PayView.titleView.setText("￥"
							+ PayTools.getDecFormat(PayConnect.PAY_BALANCE)
							+ "）");
					view.payTypeAdapter.notifyDataSetChanged();
				}
			}
		}
	}

}
