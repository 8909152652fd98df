/*
 * Starts a payment order. Before the request, it posts a progress dialog to the connection's
 * handler. In the background, it generates an out-trade number and posts it to the init endpoint
 * with the subject, body, price and channel (each encoded) and the URL-encoded notify and return
 * URLs. On the main thread, handleResult closes the progress dialog and parses the XML reply. It
 * stores any returned tokens in PayConnect's static fields and, when the success flag is "true",
 * hands the order to PayOrderHelper to start payment. An error tag is shown as a toast; any other
 * outcome shows a dialog.
 */
package com.torsaria.pay;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import java.net.URLEncoder;

import org.w3c.dom.Document;

class InitPayTask extends AsyncTask<Void, Void, Boolean> {
	String response = "";
	Context context;
	/**
	 * Null until ShowProgressRunnable runs, which is why handleResult checks it before cancelling.
	 */
	ProgressDialog progressDialog;

	String subject = "";
	String body = "";
	float price = 0;
	String notifyUrl = "";
	String returnUrl = "";
	PayResultListener listener;
	String channel = "";

	/**
	 * Generated in requestInBackground and reused in handleResult, so the locally started order
	 * carries the same number that was sent to the server.
	 */
	String outTradeNo = "";
	final PayConnect connect;

	public InitPayTask(PayConnect connect, Context context, String subject, String body, float price, String notifyUrl, String returnUrl, String channel, PayResultListener listener) {
		this.connect = connect;
		this.context = context;
		this.subject = subject;
		this.body = body;
		this.price = price;
		this.notifyUrl = notifyUrl;
		this.returnUrl = returnUrl;
		this.channel = channel;
		this.listener = listener;
	}

	@Override
	protected void onPreExecute() {
		// The dialog is created through a post rather than directly, so it appears only when the
		// handler processes the runnable.
		connect.handler.post(new ShowProgressRunnable(this));

		super.onPreExecute();
	}

	@Override
	protected Boolean doInBackground(Void... arg0) {
		return requestInBackground(arg0);
	}

	protected Boolean requestInBackground(Void... arg0) {
		try {
			// The cached base parameters are used as they are when present; otherwise they are
			// built from the context. The per-order fields below are appended to that string.
			String epds = connect.encodedParams;
			if (PayTools.isNull(epds)) {
				epds = connect.buildEncodedParams(context);
			}

			outTradeNo = PayTools.getOutTradeNo();

			epds += StringDecoder.decode(PayConfig.PARAM_OUT_TRADE_NO) + PayTools.getDesEncodeString(outTradeNo, StringDecoder.decode("5qNBMgKfurbO63QyiPnRyQ=="));
			epds += StringDecoder.decode(PayConfig.PARAM_SUBJECT) + PayTools.getDesEncodeString(subject, StringDecoder.decode("5qNBMgKfurbO63QyiPnRyQ=="));
			epds += StringDecoder.decode(PayConfig.PARAM_DATA) + PayTools.getDesEncodeString(body, StringDecoder.decode("5qNBMgKfurbO63QyiPnRyQ=="));
			// The float price is sent as its Java string form; for example, 1.5f becomes "1.5" and
			// 10f becomes "10.0".
			epds += StringDecoder.decode(PayConfig.PARAM_PRICE) + PayTools.getDesEncodeString(this.price + "", StringDecoder.decode("5qNBMgKfurbO63QyiPnRyQ=="));
			epds += StringDecoder.decode(PayConfig.PARAM_CHANNEL) + PayTools.getDesEncodeString(channel, StringDecoder.decode("5qNBMgKfurbO63QyiPnRyQ=="));
			// The two URLs are percent-encoded in UTF-8 instead of going through the parameter
			// encoder.
			epds += StringDecoder.decode(PayConfig.PARAM_NOTIFY_URL) + URLEncoder.encode(notifyUrl, "UTF-8");
			epds += StringDecoder.decode(PayConfig.PARAM_RETURN_URL) + URLEncoder.encode(returnUrl, "UTF-8");

			this.response = PayConnect.wapState.postRequest(StringDecoder.getInitUrl(), epds);

		} catch (Exception e) {
			e.printStackTrace();
		}
		// The return value is always false. handleResult relies on response instead, which stays
		// empty if any step above threw.
		return false;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		handleResult(result);
	}

	protected void handleResult(Boolean result) {
		try {
			if (this.progressDialog != null) {
				this.progressDialog.cancel();
			}
			if (!PayTools.isNull(response)) {
				Document doc = PayTools.buildDocument(response);
				// getElementsByTagName returns a list rather than null, so this test passes for
				// any non-null document. Absent tags are handled by the isNull checks that follow.
				if (doc != null && doc.getElementsByTagName(StringDecoder.decode(PayConfig.TOKEN_L_TAG)) != null) {
					// 获取节点相应在的值
					String tl = PayTools.getNodeTrimValue(doc.getElementsByTagName(StringDecoder.decode(PayConfig.TOKEN_L_TAG)));
					String to = PayTools.getNodeTrimValue(doc.getElementsByTagName(StringDecoder.decode(PayConfig.TOKEN_O_TAG)));
					String tn = PayTools.getNodeTrimValue(doc.getElementsByTagName(StringDecoder.decode(PayConfig.TOKEN_N_TAG)));
					String tm = PayTools.getNodeTrimValue(doc.getElementsByTagName(StringDecoder.decode(PayConfig.TOKEN_M_TAG)));
					String tp = PayTools.getNodeTrimValue(doc.getElementsByTagName(StringDecoder.decode(PayConfig.TOKEN_P_TAG)));
					String suc = PayTools.getNodeTrimValue(doc.getElementsByTagName(StringDecoder.decode(PayConfig.SUCCESS_TAG)));
					String error = PayTools.getNodeTrimValue(doc.getElementsByTagName(StringDecoder.decode(PayConfig.ERROR_TAG)));

					// Each token is decoded and written to PayConnect's static field only when
					// present, so a reply without that token leaves the earlier value in place.
					if (!PayTools.isNull(tl)) {
						PayConnect.tokenL = PayTools.getDesDecodeString(tl, StringDecoder.decode("5qNBMgKfurbO63QyiPnRyQ=="));
					}
					if (!PayTools.isNull(tm)) {
						PayConnect.tokenM = PayTools.getDesDecodeString(tm, StringDecoder.decode("5qNBMgKfurbO63QyiPnRyQ=="));
					}
					if (!PayTools.isNull(tn)) {
						PayConnect.tokenN = PayTools.getDesDecodeString(tn, StringDecoder.decode("5qNBMgKfurbO63QyiPnRyQ=="));
					}
					if (!PayTools.isNull(to)) {
						PayConnect.tokenO = PayTools.getDesDecodeString(to, StringDecoder.decode("5qNBMgKfurbO63QyiPnRyQ=="));
					}
					if (!PayTools.isNull(tp)) {
						PayConnect.tokenP = PayTools.getDesDecodeString(tp, StringDecoder.decode("5qNBMgKfurbO63QyiPnRyQ=="));
					}

					// Success requires the tag to be exactly "true". PayOrderHelper then gets the
					// same out-trade number, price and URLs that were sent, plus the connection's
					// imei and appPid and the static payTypes and appIdCode.
					if (!PayTools.isNull(suc) && "true".equals(suc)) {
						(new PayOrderHelper(this.context, this.listener)).startPay(body, subject, outTradeNo, price, 
								this.notifyUrl, this.returnUrl, PayConnect.payTypes, this.connect.imei, this.connect.appPid, PayConnect.appIdCode);
					} else if (!PayTools.isNull(error)) {
						// Server error text takes priority over the generic busy message. Both
						// paths return without starting payment.
						Toast.makeText(this.context, error, Toast.LENGTH_LONG).show();
						return;
					} else {
						PayTools.showDialog(this.context, "提示", "支付服务器繁忙，请稍后再试！", android.R.drawable.ic_dialog_info);
						return;
					}

				}
			} else {
				// An empty response means the background request failed or threw.
				PayTools.showDialog(this.context, "提示", "连接支付服务器失败，请重试。", android.R.drawable.ic_dialog_info);
			}
		} catch (Exception e) {
			e.printStackTrace();

			if (this.progressDialog != null) {
				this.progressDialog.cancel();
			}
			// Any exception while parsing or starting payment ends here: the progress dialog is
			// closed and the connection-failure dialog is shown.
			PayTools.showDialog(this.context, "提示", "连接支付服务器失败，请重试！", android.R.drawable.ic_dialog_info);
			return;
		}
	}

}
