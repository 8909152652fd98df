/*
 * Requests a WeChat payment page for an order and shows it in a dialog. doInBackground appends the
 * DES-encoded order id, goods name and amount to the connect parameters, posts them and keeps the
 * raw XML answer in response. onPostExecute runs on the UI thread. When the status is 0000 and a
 * page URL came back, it opens that page in a PayWebDialog stored in connect.dialog. Otherwise it
 * shows the server's message as a toast, or a busy dialog when there is no message.
 */
package com.torsaria.pay;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import org.w3c.dom.Document;

/**
 * WeChat payment: asks the server for the order's WeChat page and shows it in a PayWebDialog kept in
 * PayConnect.dialog; the page's weixin:// link goes to the WeChat app (PayWebViewClient), whose return
 * PayView.onActivityResult turns into a result query.
 */
class WxPayTask extends AsyncTask<Void, Void, Boolean> {
	final PayConnect connect;
	Context context;
	String orderId = "";
	float amount = 0;
	String goodsName = "";
	PayResultListener resultListener;
	PayWebDialog payView;
	String response = "";

	public WxPayTask(PayConnect connect, Context context, String orderId, String orderDesc, float amount,
			String goodsName, String goodsDesc, String ext, PayResultListener resultListener) {
		this.connect = connect;
		this.context = context;
		this.orderId = orderId;
		this.amount = amount;
		this.goodsName = goodsName;
		this.resultListener = resultListener;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		try {
			// Reuses the cached connect parameters and builds them only when none are cached.
			String requestParams = connect.encodedParams;
			if (PayTools.isNull(requestParams)) {
				requestParams = connect.buildEncodedParams(context);
			}
			requestParams += StringDecoder.decode(PayConfig.orderIdKey)
					+ PayTools.getDesEncodeString(orderId, StringDecoder.decode("5qNBMgKfurbO63QyiPnRyQ=="));
			requestParams += StringDecoder.decode(PayConfig.productNameKey)
					+ PayTools.getDesEncodeString(goodsName, StringDecoder.decode("5qNBMgKfurbO63QyiPnRyQ=="));
			requestParams += StringDecoder.decode(PayConfig.amountKey)
					+ PayTools.getDesEncodeString(amount + "", StringDecoder.decode("5qNBMgKfurbO63QyiPnRyQ=="));
			response = PayConnect.wapState.postRequest(StringDecoder.getWxPayUrl(), requestParams);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The return value is ignored; a failure shows up in onPostExecute as an empty response.
		return false;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		try {
			if (PayTools.isNull(response)) {
				PayTools.showDialog(context, "提示", "连接支付服务器失败，请重试。", android.R.drawable.ic_dialog_info);
				return;
			}
			Document document = PayTools.buildDocument(response);
			// If the answer cannot be read, an exception from here or the next lookups lands in
			// the catch below, which shows the retry dialog.
			String status = PayTools.getNodeTrimValue(document.getElementsByTagName(StringDecoder.decode(PayConfig.statusTag)));
			String message = PayTools.getNodeTrimValue(document.getElementsByTagName(StringDecoder.decode(PayConfig.messageTag)));
			String url = PayTools.getNodeTrimValue(document.getElementsByTagName(StringDecoder.decode(PayConfig.payPageTag)));
			if ("0000".equals(status) && !PayTools.isNull(url)) {
				payView = new PayWebDialog();
				// The dialog is kept on connect and gets a key listener bound to this task before
				// it is shown.
				connect.dialog = payView.createDialog(context, url);
				connect.dialog.setOnKeyListener(new CancelKeyListener(this));
				connect.dialog.show();
			} else if (!PayTools.isNull(message)) {
				Toast.makeText(context, message, Toast.LENGTH_LONG).show();
			} else {
				PayTools.showDialog(context, "提示", "支付服务器繁忙，请稍后再试！", android.R.drawable.ic_dialog_info);
			}
		} catch (Exception e) {
			e.printStackTrace();
			PayTools.showDialog(context, "提示", "连接支付服务器失败，请重试！", android.R.drawable.ic_dialog_info);
		}
	}
}
