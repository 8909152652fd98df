/*
 * Builds an encoded parameter string from a payment's fields and posts it on a worker thread
 * behind a progress dialog. The answer reaches the UI side through a PayMessageHandler. Each
 * submit overload sets the fields, builds params and calls send. send creates the handler and the
 * dialog before it starts the thread, so run finds both set. The constructor used decides whether
 * payListener or resultCallback is non-null.
 */
package com.torsaria.pay;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.torsaria.pay.callback.PayCallback;

/**
 * Sends a payment whose order the server has accepted and hands the JSON answer to
 * PayMessageHandler as message 100, which reports it to the pay listener (TenPayTask) or to the
 * recharge callback (PayOrderTask3).
 */
class CardPaymentSubmitter implements Runnable {
	Context context;
	PayResultListener payListener;
	PayCallback resultCallback;
	String orderId = "";
	String goodsName = "";
	float amount = 0;
	// the card serial and the payment id that PhoneRechargeTask sends when it follows a recharge up
	String serialNumber = "";
	/**
	 * Holds the pay uuid given to the card form of submit; it stays empty after the other form.
	 */
	String dynamicPwd = "";
	String params = "";
	ProgressDialog progressDialog;
	PayMessageHandler handler;

	CardPaymentSubmitter(Context context, PayResultListener payListener) {
		this.context = context;
		this.payListener = payListener;
	}

	CardPaymentSubmitter(Context context, PayCallback resultCallback) {
		this.context = context;
		this.resultCallback = resultCallback;
	}

	void submit(String orderDesc, String orderId, float amount, String goodsName, String goodsDesc,
			String tradeId, String tradeInfo, String appInfo, String imei, String appPid, String appId) {
		this.orderId = orderId;
		this.goodsName = goodsName;
		this.amount = amount;
		// Each parameter is its decoded key followed by the DES-encoded value, concatenated in
		// this fixed order.
		params = encode(PayConfig.orderIdParam, orderId) + encode(PayConfig.amountParam, amount + "")
				+ encode(PayConfig.tradeIdParam, tradeId) + encode(PayConfig.tradeInfoParam, tradeInfo)
				+ encode(PayConfig.versionParam, appInfo) + encode(PayConfig.deviceIdParam, imei)
				+ encode(PayConfig.pidParam, appPid) + encode(PayConfig.appIdParam, appId);
		send(new NoOpCancelListener(this));
	}

	void submit(String serialNumber, String orderId, float amount, String returnUrl, String notifyUrl,
			String cardTypes, String saveBalance, String clientVersion, String deviceModel, String appPid,
			String appKey, String payUuid) {
		this.orderId = orderId;
		this.amount = amount;
		this.serialNumber = serialNumber;
		dynamicPwd = payUuid;
		params = encode(PayConfig.serialNumberParam, serialNumber) + encode(PayConfig.orderIdParam, orderId)
				+ encode(PayConfig.amountParam, amount + "") + encode(PayConfig.payTypeParam, cardTypes)
				+ encode(PayConfig.balanceParam, saveBalance) + encode(PayConfig.versionParam, clientVersion)
				+ encode(PayConfig.deviceIdParam, deviceModel) + encode(PayConfig.pidParam, appPid)
				+ encode(PayConfig.appIdParam, appKey) + encode(PayConfig.payUuidParam, payUuid);
		send(new NoOpCancelListener2(this));
	}

	/**
	 * Values are DES-encoded with one fixed key literal, which decode returns unchanged.
	 */
	private static String encode(String key, String value) {
		return StringDecoder.decode(key)
				+ PayTools.getDesEncodeString(value, StringDecoder.decode("5qNBMgKfurbO63QyiPnRyQ=="));
	}

	private void send(DialogInterface.OnCancelListener cancelListener) {
		// Created on the calling thread before the worker starts.
		handler = new PayMessageHandler(this);
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("正在支付...");
		progressDialog.setOnCancelListener(cancelListener);
		progressDialog.show();
		new Thread(this).start();
	}

	public void run() {
		// Runs on the worker thread: posts params to the pay-submit address and passes whatever
		// comes back, as the message object, to the handler with what set to 100.
		String result = new HttpClientHelper(context).postRequest(StringDecoder.getPaySubmitUrl(), params);
		progressDialog.dismiss();
		handler.obtainMessage(100, result).sendToTarget();
	}
}
