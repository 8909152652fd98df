package com.torsaria.pay.callback;

import android.content.Context;

import com.torsaria.pay.PayConnect;
import com.torsaria.pay.PayView;

/**
 * Asks the server again for the wallet balance after a recharge; the answer goes to PayView's
 * balance listener.
 */
public class BalanceRefresher {
	private static BalanceRefresher instance;
	private Context context;

	private BalanceRefresher(Context context) {
		this.context = context;
	}

	public static BalanceRefresher getInstance(Context context) {
		if (instance == null)
			instance = new BalanceRefresher(context);
		return instance;
	}

	public void refresh(String orderNumber, int channel) {
		if (PayConnect.PAY_NAME != null) {
			RequestInfo requestInfo = new RequestInfo();
			requestInfo.setPayName(PayConnect.PAY_NAME);
			new RequestTask(context, requestInfo, PayView.getPayCheckResultListener()).execute();
		}
	}
}
