/*
 * Background task that polls the payment-status URL for one order and reports through PayCallback
 * with 6 as the last argument. It follows QueryOrderTask step for step, with two differences. It
 * creates its own progress dialog by posting ShowRechargeWindowDialog to connect.handler before
 * running. It also removes thousands separators from the balance before passing it on.
 */
package com.torsaria.pay;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.torsaria.pay.callback.PayCallback;

import org.w3c.dom.Document;

class QueryResultTask extends AsyncTask<Void, Void, Boolean> {
	Context context;
	String orderId = "", merchantId = "";
	String response = "";
	ProgressDialog progressDialog;
	PayCallback callback;
	final PayConnect connect;

	public QueryResultTask(PayConnect connect, Context context,
			PayCallback callback, String merchantId, String orderId) {
		this.connect = connect;
		this.context = context;
		this.merchantId = merchantId;
		this.orderId = orderId;
		this.callback = callback;
	}

	/**
	 * 轮询订单，结果保存在 response 中
	 */
	protected Boolean pollOrderStatus(Void... args) {
		// Merchant id, app id, order id and app pid are DES-encoded with one key and sent
		// unchanged on each attempt.
		String param = "";
		try {
			param += StringDecoder.decode(PayConfig.merchantIdParam)
					+ PayTools.getDesEncodeString(merchantId,
							StringDecoder.decode("5qNBMgKfurbO63QyiPnRyQ=="));
			param += StringDecoder.decode(PayConfig.appIdParam)
					+ PayTools
							.getDesEncodeString(
									"YOUR_APP_KEY",
									StringDecoder
											.decode("5qNBMgKfurbO63QyiPnRyQ=="));
			param += StringDecoder.decode(PayConfig.orderIdParam)
					+ PayTools.getDesEncodeString(orderId,
							StringDecoder.decode("5qNBMgKfurbO63QyiPnRyQ=="));
			param += StringDecoder.decode(PayConfig.pidParam)
					+ PayTools.getDesEncodeString(connect.appPid,
							StringDecoder.decode("5qNBMgKfurbO63QyiPnRyQ=="));

			// After an empty or "0" answer, attempts 1–5 wait 5 s, 6–10 wait 10 s and 11–20 wait
			// 20 s. That is at most 20 requests and about 275 s of sleep in total.
			for (int i = 0; i < 20; ++i) {
				try {
					response = PayConnect.wapState.postRequest(
							StringDecoder.statusUrl(), param);
				} catch (Exception exception) {
					// A thrown request is treated like an empty reply so that the next attempt
					// still runs.
					response = "";
					exception.printStackTrace();
				}
				if (!PayTools.isNull(response) && !"0".equals(response)) {
					break;
				}

				if (i < 5) {
					Thread.sleep(5000L);
				} else if (i < 10) {
					Thread.sleep(10000L);
				} else {
					Thread.sleep(20000L);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Always false; the handler relies on the response field instead.
		return false;
	}

	/**
	 * 处理轮询结果
	 */
	protected void handleQueryResult(Boolean isSuccess) {
		try {
			// progressDialog is set by the Runnable posted in onPreExecute and stays null until
			// that Runnable has run, hence the check.
			if (progressDialog != null) {
				progressDialog.cancel();
			}
			if (!PayTools.isNull(response)) {
				Document document = PayTools.buildDocument(response);
				if (document != null
						&& document.getElementsByTagName(StringDecoder
								.decode(PayConfig.resultTag)) != null) {
					String isSucc = PayTools
							.getNodeTrimValue(document
									.getElementsByTagName(StringDecoder
											.decode(PayConfig.resultTag)));
					String failReason = PayTools.getNodeTrimValue(document
							.getElementsByTagName(StringDecoder
									.decode(PayConfig.messageTag)));
					String amount = PayTools.getNodeTrimValue(document
							.getElementsByTagName(StringDecoder
									.decode(PayConfig.amountTag)));
					String curbalance = PayTools.getNodeTrimValue(document
							.getElementsByTagName(StringDecoder
									.decode(PayConfig.balanceTag)));
					// 去掉余额中的千位分隔符
					if (!PayTools.isNull(curbalance)
							&& curbalance.contains(",")) {
						curbalance = curbalance.replace(",", "");
					}

					// No callback is made unless both the result and the message are present.
					if (!PayTools.isNull(isSucc)
							&& !PayTools.isNull(failReason)) {

						if (StringDecoder.decode(PayConfig.successCode).equals(
								isSucc)) {
							// Success sends code 0 with the message, amount and cleaned balance.
							// Failure sends code 11 with "0" for both amount and balance.
							if (callback != null) {
								callback.onPayResult(context, 0, failReason,
										amount, curbalance, orderId, 6);
							}
						} else if (callback != null) {
							callback.onPayResult(context, 11, failReason, "0", "0",
									orderId, 6);
						}
					}

				}
			} else {
				// Reached when the last attempt returned an empty body or threw.
				PayTools.showDialog(context, "提示", "连接充值服务器失败，请重试。",
						android.R.drawable.ic_dialog_info);
			}
		} catch (Exception e) {
			e.printStackTrace();

			if (progressDialog != null) {
				progressDialog.cancel();
			}
			PayTools.showDialog(context, "提示", "连接充值服务器失败，请重试！",
					android.R.drawable.ic_dialog_info);
		}
	}

	/**
	 * 后台任务
	 */
	@Override
	protected Boolean doInBackground(Void... args) {
		return pollOrderStatus(args);
	}

	/**
	 * 后台任务结束后执行
	 */
	@Override
	protected void onPostExecute(Boolean isSuccess) {
		handleQueryResult(isSuccess);
	}

	@Override
	protected void onPreExecute() {
		connect.handler.post(new ShowRechargeWindowDialog(this));
		super.onPreExecute();
	}
}
