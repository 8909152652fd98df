/*
 * Places a bank-card order with the server and hands the answer to the UnionPay plug-in.
 * onPreExecute shows a progress dialog. doInBackground adds the DES-encoded trade number, order
 * id, product name and amount to the connect parameters, posts them and keeps the raw answer in
 * response. onPostExecute parses that XML. It then either registers a result receiver and starts
 * the plug-in, or reports code 11 to the listener or the callback. Which of the two is set depends
 * on the constructor used.
 */
package com.torsaria.pay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.IntentFilter;
import android.os.AsyncTask;

import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import org.w3c.dom.Document;

/**
 * 网银支付：向服务器下单，再启动银联插件并注册支付结果广播
 */
class BankPayTask extends AsyncTask<Void, Void, Boolean> {
	final PayConnect connect;
	Context context;
	ProgressDialog progressDialog;
	String orderId = "";
	String orderDesc = "";
	float amount = 0;
	String productName = "";
	String productDesc = "";
	String ext = "";
	/**
	 * The listener constructor leaves callback null and the callback constructor passes a null
	 * listener, so at most one of the two is non-null.
	 */
	PayResultListener listener;
	com.torsaria.pay.callback.PayCallback callback;
	/**
	 * Generated in doInBackground, sent to the server and handed to the result receiver.
	 */
	String tradeNo = "";
	String response = "";

	public BankPayTask(PayConnect connect, Context context, String orderId, String orderDesc, float amount, String productName, String productDesc, String ext, PayResultListener listener) {
		this.connect = connect;
		this.context = context;
		this.orderId = orderId;
		this.orderDesc = orderDesc;
		this.amount = amount;
		this.productName = productName;
		this.productDesc = productDesc;
		this.ext = ext;
		this.listener = listener;
	}

	public BankPayTask(PayConnect connect, Context context, String orderId, String orderDesc, float amount, String productName, String productDesc, String ext, com.torsaria.pay.callback.PayCallback callback) {
		this(connect, context, orderId, orderDesc, amount, productName, productDesc, ext, (PayResultListener) null);
		this.callback = callback;
	}

	@Override
	protected void onPreExecute() {
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("正在连接支付服务...");
		progressDialog.show();
		super.onPreExecute();
	}

	@Override
	protected Boolean doInBackground(Void... arg0) {
		try {
			// Reuses the cached connect parameters and builds them only when none are cached.
			String params = connect.encodedParams;
			if (PayTools.isNull(params)) {
				params = connect.buildEncodedParams(context);
			}
			tradeNo = PayTools.getOutTradeNo();
			// Each field is appended as its key followed by the value DES-encoded with one fixed
			// key literal, which decode hands back unchanged.
			params += StringDecoder.decode(PayConfig.KEY_TRADE_NO) + PayTools.getDesEncodeString(tradeNo, StringDecoder.decode("5qNBMgKfurbO63QyiPnRyQ=="));
			params += StringDecoder.decode(PayConfig.KEY_ORDER_NO) + PayTools.getDesEncodeString(orderId, StringDecoder.decode("5qNBMgKfurbO63QyiPnRyQ=="));
			params += StringDecoder.decode(PayConfig.KEY_SUBJECT) + PayTools.getDesEncodeString(productName, StringDecoder.decode("5qNBMgKfurbO63QyiPnRyQ=="));
			params += StringDecoder.decode(PayConfig.KEY_AMOUNT) + PayTools.getDesEncodeString(amount + "", StringDecoder.decode("5qNBMgKfurbO63QyiPnRyQ=="));
			response = PayConnect.wapState.postRequest(StringDecoder.getOrderUrl(), params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The return value is not used: onPostExecute decides from response alone, and an
		// exception leaves response empty, which ends in the connection-error dialog.
		return false;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		if (progressDialog != null) {
			progressDialog.cancel();
		}
		// An empty answer and one for which buildDocument returns null both end in the retry
		// dialog.
		Document doc = PayTools.isNull(response) ? null : PayTools.buildDocument(response);
		if (doc == null) {
			PayTools.showDialog(context, "提示", "连接支付服务器失败，请重试。", android.R.drawable.ic_dialog_info);
			return;
		}
		String code = PayTools.getNodeTrimValue(doc.getElementsByTagName(StringDecoder.decode(PayConfig.TAG_CODE)));
		String message = PayTools.getNodeTrimValue(doc.getElementsByTagName(StringDecoder.decode(PayConfig.TAG_MESSAGE)));
		String payInfo = PayTools.getNodeTrimValue(doc.getElementsByTagName(StringDecoder.decode(PayConfig.TAG_PAY_INFO)));
		// Success needs code 0000 and non-empty payment info; any other answer reports code 11
		// with the server's message, pay type 1 and amount 0.
		if ("0000".equals(code) && !PayTools.isNull(payInfo)) {
			// The receiver is registered before the plug-in starts, so it is already listening for
			// the result broadcast action.
			context.registerReceiver(callback != null
					? new BankPayReceiver2(connect, orderId, callback, amount, "", "", "", "", tradeNo)
					: new BankPayReceiver(connect, orderId, listener, amount, productName, orderDesc, productDesc, tradeNo),
					new IntentFilter("com.wppay.bankpay.receiver"));
			// Mode 0 makes PayView.onActivityResult give the plug-in's result to the pay listener
			// instead of a recharge.
			StringDecoder.mode = 0;
			UPPayAssistEx.startPayByJAR((Activity) context, PayActivity.class, null, null, payInfo, "00");
		} else if (listener != null) {
			listener.onPayFinish(context, orderId, 11, message, 1, 0, productName);
		} else if (callback != null) {
			callback.onPayResult(context, 11, message, "0", "0", orderId, 1);
		}
	}
}
