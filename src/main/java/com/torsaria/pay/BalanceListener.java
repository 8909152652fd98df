/*
 * Receives a balance string through BalanceCallback, stores it as a float in
 * PayConnect.PAY_BALANCE, and updates PayView's static balance row: hidden at zero, otherwise
 * showing the formatted amount, with the payment list refreshed.
 */
package com.torsaria.pay;

import android.content.Context;
import android.view.View;

import com.torsaria.pay.callback.BalanceCallback;

/**
 * 余额数据接口监听器
 * @ClassName: BalanceListener
 */
class BalanceListener implements BalanceCallback{

	final PayView view;
	
	BalanceListener(PayView view){
		this.view = view;
	}
	
	@Override
	public void onBalance(Context context, String balance) {
		// Does nothing until the adapter exists and getView has created the static title view.
		if (view.payTypeAdapter != null && PayView.titleView != null) {
			String balanceText;
			// A null or empty balance, as judged by PayTools.isNull, counts as "0" and so hides
			// the row.
			if (PayTools.isNull(balance)) {
				balanceText = "0";
			} else {
				balanceText = balance;
			}
			// If parsing fails, the previous PAY_BALANCE stays and drives the visibility test
			// below.
			try {
				PayConnect.PAY_BALANCE = Float.parseFloat(balanceText);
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
							+ PayTools.getDecFormat(PayConnect.PAY_BALANCE)
							+ "）");
					view.payTypeAdapter.notifyDataSetChanged();
				}
			}
		}
	}

}
