/*
 * Background task that registers a card-payment order with two POST requests and, when the
 * server's result code is "0000", hands the order to CardPaymentSubmitter. onPreExecute posts
 * ShowConnectDialog to connect.handler, and that Runnable fills progressDialog. doInBackground
 * stores both response bodies, and onPostExecute cancels the dialog and parses them: pay_uuid
 * comes from the second body, and the result, message, balance and card types come from the first.
 * The callback is only passed on to CardPaymentSubmitter; failures in this task surface as a toast
 * or an info dialog.
 */
package com.torsaria.pay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.torsaria.pay.callback.PayCallback;

import java.net.URLEncoder;

import org.w3c.dom.Document;

class PayOrderTask3 extends AsyncTask<Void, Void, Boolean> {
	Context context;
	String orderId = "", serialNumber = "";
	float amount = 0;
	String returnUrl = "", notifyUrl = "", payType = "", payUuid = "";
	PayCallback callback;
	ProgressDialog progressDialog;
	/**
	 * Raw response bodies, kept between the background step and the UI-thread handler.
	 */
	String firstResponse = "", secondResponse = "";
	final PayConnect connect;

	public PayOrderTask3(PayConnect connect, Context context, String orderId,
			String serialNumber, float amount, String returnUrl,
			String notifyUrl, String payType, PayCallback callback) {
		this.connect = connect;
		this.context = context;
		this.orderId = orderId;
		this.serialNumber = serialNumber;
		this.amount = amount;
		this.returnUrl = returnUrl;
		this.notifyUrl = notifyUrl;
		this.payType = payType;
		this.callback = callback;
	}

	/**
	 * 提交订单信息
	 */
	protected Boolean submitOrder(Void... args) {
		// 构造请求参数
		try {
			// The base parameters come from connect.encodedParams when it is non-empty and are
			// otherwise built from the context. Order fields are then appended, each value
			// DES-encoded with the same decoded key, except the two URLs, which are URL-encoded as
			// UTF-8.
			String param1 = connect.encodedParams;
			if (PayTools.isNull(param1)) {
				param1 = connect.buildEncodedParams(context);
			}
			param1 += StringDecoder.decode(PayConfig.orderIdParam)
					+ PayTools.getDesEncodeString(orderId,
							StringDecoder.decode("5qNBMgKfurbO63QyiPnRyQ=="));
			param1 += StringDecoder.decode(PayConfig.serialNumberParam)
					+ PayTools.getDesEncodeString(serialNumber,
							StringDecoder.decode("5qNBMgKfurbO63QyiPnRyQ=="));
			param1 += StringDecoder.decode(PayConfig.amountParam)
					+ PayTools.getDesEncodeString(amount + "",
							StringDecoder.decode("5qNBMgKfurbO63QyiPnRyQ=="));
			param1 += StringDecoder.decode(PayConfig.payTypeParam)
					+ PayTools.getDesEncodeString(payType,
							StringDecoder.decode("5qNBMgKfurbO63QyiPnRyQ=="));
			param1 += StringDecoder.decode(PayConfig.returnUrlParam)
					+ URLEncoder.encode(returnUrl, "UTF-8");
			param1 += StringDecoder.decode(PayConfig.notifyUrlParam)
					+ URLEncoder.encode(notifyUrl, "UTF-8");

			// This first request goes to the pay URL, and its result code later decides whether
			// the payment continues.
			firstResponse = PayConnect.wapState.postRequest(StringDecoder.payUrl(),
					param1);

			String param = connect.encodedParams;
			if (PayTools.isNull(param)) {
				param = connect.buildEncodedParams(context);
			}
			// This check runs after the first request has already been sent. The cast requires
			// context to be an Activity; any other context throws, and the catch turns that into
			// false.
			if (PayTools.isNull(PayConnect.PAY_NAME)) {
				((Activity) (context))
						.runOnUiThread(new NetworkErrorToast(this));
				return false;
			}
			param += StringDecoder.decode(PayConfig.payNameParam)
					+ PayTools.getDesEncodeString(PayConnect.PAY_NAME,
							StringDecoder.decode("5qNBMgKfurbO63QyiPnRyQ=="));
			param += StringDecoder.decode(PayConfig.serialNumberParam)
					+ PayTools.getDesEncodeString(serialNumber,
							StringDecoder.decode("5qNBMgKfurbO63QyiPnRyQ=="));
			param += StringDecoder.decode(PayConfig.amountParam)
					+ PayTools.getDesEncodeString(amount + "",
							StringDecoder.decode("5qNBMgKfurbO63QyiPnRyQ=="));
			// The second request adds the pay name, channel "4", flag "1", app id and device id to
			// the order fields and goes to the order URL. Its body supplies pay_uuid.
			param += StringDecoder.decode(PayConfig.channelParam)
					+ PayTools.getDesEncodeString("4",
							StringDecoder.decode("5qNBMgKfurbO63QyiPnRyQ=="));
			param += StringDecoder.decode(PayConfig.flagParam)
					+ PayTools.getDesEncodeString("1",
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
			param += StringDecoder.decode(PayConfig.deviceIdParam)
					+ PayTools.getDesEncodeString(connect.deviceId,
							StringDecoder.decode("5qNBMgKfurbO63QyiPnRyQ=="));
			param += StringDecoder.decode(PayConfig.returnUrlParam)
					+ URLEncoder.encode(returnUrl, "UTF-8");
			param += StringDecoder.decode(PayConfig.notifyUrlParam)
					+ URLEncoder.encode(notifyUrl, "UTF-8");

			secondResponse = PayConnect.wapState.postRequest(
					StringDecoder.orderUrl(), param);
			// True only means that neither request threw; the bodies are checked on the UI thread.
			return true;
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return false;
	}

	/**
	 * 处理订单提交结果
	 */
	protected void handleOrderResult(Boolean isSuccess) {
		// 获取返回结果
		try {
			// The dialog is dismissed first so that it closes on every path; the error path below
			// repeats this.
			if (progressDialog != null) {
				progressDialog.cancel();
			}
			// A false result, from an exception or an empty pay name, ends here with only the
			// dialog closing. The pay-name case has already posted its own toast.
			if (isSuccess) {
				if (!PayTools.isNull(firstResponse)
						&& !PayTools.isNull(secondResponse)) {
					// payUuid is read from the second body because submit needs it. If that
					// document does not parse, payUuid keeps its current value.
					Document document = PayTools.buildDocument(secondResponse);
					if (document != null
							&& document.getElementsByTagName(StringDecoder
									.decode(PayConfig.resultTag)) != null) {
						payUuid = PayTools.getNodeTrimValue(document
								.getElementsByTagName("pay_uuid"));
					}

					document = PayTools.buildDocument(firstResponse);
					if (document != null
							&& document.getElementsByTagName(StringDecoder
									.decode(PayConfig.resultTag)) != null) {
						String responseCode = PayTools
								.getNodeTrimValue(document
										.getElementsByTagName(StringDecoder
												.decode(PayConfig.resultTag)));
						String responseDesc = PayTools
								.getNodeTrimValue(document
										.getElementsByTagName(StringDecoder
												.decode(PayConfig.messageTag)));
						String saveBalance = PayTools
								.getNodeTrimValue(document
										.getElementsByTagName(StringDecoder
												.decode(PayConfig.saveBalanceTag)));
						String cardTypes = PayTools.getNodeTrimValue(document
								.getElementsByTagName(StringDecoder
										.decode(PayConfig.cardTypesTag)));
						// On "0000" the payment continues with the card types and balance from the
						// first body, plus the client version, device model and app pid from the
						// connection.
						if (!PayTools.isNull(responseCode)
								&& "0000".equals(responseCode)) {
							// 生成订单成功
							CardPaymentSubmitter submitter = new CardPaymentSubmitter(
									context, callback);
							submitter.submit(
									serialNumber,
									orderId,
									amount,
									returnUrl,
									notifyUrl,
									cardTypes,
									saveBalance,
									PayConnect.clientVersion,
									connect.deviceModel,
									connect.appPid,
									"YOUR_APP_KEY",
									payUuid);

						} else {
							// Any other code shows the server's message if one is present,
							// otherwise a generic "server busy" dialog.
							if (!PayTools.isNull(responseDesc)) {
								Toast.makeText(context, responseDesc,
										Toast.LENGTH_LONG).show();
							} else {
								PayTools.showDialog(context, "提示",
										"充值服务器繁忙，请稍后再试！",
										android.R.drawable.ic_dialog_info);
							}
						}
					}
				} else {
					// Reached when either response body is empty.
					PayTools.showDialog(context, "提示", "连接充值服务器失败，请重试。",
							android.R.drawable.ic_dialog_info);
				}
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
	protected Boolean doInBackground(Void... arg0) {
		return submitOrder(arg0);
	}

	/**
	 * 处理提交结果
	 */
	@Override
	protected void onPostExecute(Boolean isSuccess) {
		handleOrderResult(isSuccess);
	}

	@Override
	protected void onPreExecute() {
		// The dialog is created by a Runnable posted to connect.handler, so progressDialog stays
		// null until that Runnable runs; this is why every cancel checks for null.
		connect.handler.post(new ShowConnectDialog(this));
		super.onPreExecute();
	}
}
