/*
 * Holds one payment order's fields and turns them, together with the static tokens in PayConnect,
 * into the quoted key-value request text used for payment. A caller builds the helper with either
 * a PayResultListener or a PayCallback, then calls startPay or startPayWithExtra, which store the
 * order fields and start a SecurityCheckTask on this helper. buildBody, buildHeaderField, sign,
 * hasCredentials and dismissProgress are package-private, so classes in this package can call
 * them. The payer name is a static field shared by every instance and refreshed from
 * PayConnect.tokenP in each constructor.
 */
package com.torsaria.pay;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class PayOrderHelper {
	Context context;
	String goodsName = "";
	String description = "";
	String orderNo = "";
	String remark = "";
	String returnUrl;
	String notifyUrl;
	String attach;
	float amount;
	String payerName;
	String payerPhone;
	String payerEmail;
	/**
	 * Static, so all instances see the value from the latest constructor's PayConnect.tokenP, or
	 * the default that buildBody fills in.
	 */
	private static String payName = "";

	/**
	 * Each constructor sets only one of these two. A non-null balanceCallback selects the first
	 * branch in buildBody, sign and hasCredentials.
	 */
	PayResultListener payResultListener;
	com.torsaria.pay.callback.PayCallback balanceCallback;

	ProgressDialog progressDialog = null;
	/**
	 * Field initializers run before the constructor body, so this handler is created before the
	 * Looper check in the constructors.
	 */
	Handler handler = new PayResultHandler(this);

	public PayOrderHelper(Context context, PayResultListener payResultListener) {
		this.context = context;
		this.payResultListener = payResultListener;
		payName = PayConnect.tokenP;
		// Gives the calling thread a Looper only if it has none, because Looper.prepare may run
		// only once per thread.
		if (Looper.myLooper() == null) {
			Looper.prepare();
		}

	}

	public PayOrderHelper(Context context,
			com.torsaria.pay.callback.PayCallback payResultListener2) {
		this.context = context;
		this.balanceCallback = payResultListener2;
		payName = PayConnect.tokenP;

		if (Looper.myLooper() == null) {
			Looper.prepare();
		}

	}

	/**
	 * Returns the signature that SignatureVerifier computes over p2, with PayConnect.tokenN as the
	 * key.
	 */
	final String sign(String p1, String p2) {
		String sign;
		if (balanceCallback != null) {
			sign = SignatureVerifier.sign(p2, PayConnect.tokenN);
		} else
			sign = SignatureVerifier.sign(p2, PayConnect.tokenN);

		return sign;
	}

	/**
	 * Dismisses the progress dialog and clears the field. A null field makes this a no-op. If
	 * dismiss throws, the exception is printed and swallowed, and the field keeps its old dialog.
	 */
	final void dismissProgress() {
		try {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Joins seven pairs with "&" in a fixed order: tokenL, tokenM, order number, description,
	 * remark, amount and payer name. Each key comes from StringDecoder, and each value is wrapped
	 * in double quotes with no escaping. Float concatenation uses Float.toString, so an amount of
	 * 12.5f appears as "12.5" and 10f as "10.0".
	 */
	final String buildBody() {
		String bodyString = "";

		if (balanceCallback != null) {
			bodyString += StringDecoder.decode(PayConfig.KEY_TOKEN_L);
			bodyString += "\"" + PayConnect.tokenL + "\"";

			bodyString += "&";
			bodyString += StringDecoder.decode(PayConfig.KEY_TOKEN_M);
			bodyString += "\"" + PayConnect.tokenM + "\"";
		} else {
			bodyString += StringDecoder.decode(PayConfig.KEY_TOKEN_L);
			bodyString += "\"" + PayConnect.tokenL + "\"";

			bodyString += "&";
			bodyString += StringDecoder.decode(PayConfig.KEY_TOKEN_M);
			bodyString += "\"" + PayConnect.tokenM + "\"";
		}
		bodyString += "&";
		bodyString += StringDecoder.decode(PayConfig.KEY_ORDER_NO);
		bodyString += "\"" + this.orderNo + "\"";

		bodyString += "&";
		// When PayTools.isNull accepts the description, the field itself is overwritten with a
		// placeholder meaning "no description yet". Later reads of the field then see the
		// placeholder, not the caller's value.
		if (PayTools.isNull(this.description)) {
			description = "暂无描述！";
		}
		bodyString += StringDecoder.decode(PayConfig.KEY_DESCRIPTION);
		bodyString += "\"" + this.description + "\"";

		bodyString += "&";
		// The remark field is overwritten with the same placeholder in the same way.
		if (PayTools.isNull(this.remark)) {
			this.remark = "暂无描述！";
		}
		bodyString += StringDecoder.decode(PayConfig.KEY_REMARK);
		bodyString += "\"" + this.remark + "\"";

		bodyString += "&";
		bodyString += StringDecoder.decode(PayConfig.KEY_AMOUNT);
		bodyString += "\"" + this.amount + "\"";

		bodyString += "&";
		// The decoded default is written to the static payName. Every later instance then uses it
		// until a constructor copies PayConnect.tokenP again.
		if (PayTools.isNull(payName)) {
			payName = StringDecoder.decode(PayConfig.DEFAULT_PAY_NAME);
		}
		bodyString += StringDecoder.decode(PayConfig.KEY_PAY_NAME);
		bodyString += "\"" + payName + "\"";

		return bodyString;
	}

	/**
	 * Returns one decoded header key followed by its decoded value in double quotes.
	 */
	final String buildHeaderField() {
		String headerField = StringDecoder.decode(PayConfig.KEY_HEADER);
		headerField += "\"" + StringDecoder.decode(PayConfig.VALUE_HEADER)
				+ "\"";
		return headerField;
	}

	/**
	 * Overwrites every order field except payerEmail, which keeps any earlier value. It then hands
	 * this helper to a new SecurityCheckTask.
	 */
	public void startPay(String returnUrl, String goodsName, String orderNo,
			float amount, String description, String remark, String notifyUrl,
			String attach, String payerName, String payerPhone) {

		this.goodsName = goodsName;
		this.orderNo = orderNo;
		this.amount = amount;
		this.description = description;
		this.remark = remark;
		this.returnUrl = returnUrl;
		this.notifyUrl = notifyUrl;
		this.attach = attach;
		this.payerName = payerName;
		this.payerPhone = payerPhone;

		new SecurityCheckTask(this).execute();
	}

	/**
	 * Does the same as startPay, but also stores payerEmail before starting the task.
	 */
	public void startPayWithExtra(String returnUrl, String goodsName,
			String orderNo, float amount, String description, String remark,
			String notifyUrl, String attach, String payerName,
			String payerPhone, String payerEmail) {

		this.goodsName = goodsName;
		this.orderNo = orderNo;
		this.amount = amount;
		this.description = description;
		this.remark = remark;
		this.returnUrl = returnUrl;
		this.notifyUrl = notifyUrl;
		this.attach = attach;
		this.payerName = payerName;
		this.payerPhone = payerPhone;
		this.payerEmail = payerEmail;
		new SecurityCheckTask(this).execute();

	}

	/**
	 * Returns true only when PayConnect.tokenL and tokenM are both non-null and non-empty. A
	 * missing token returns false at once.
	 */
	public boolean hasCredentials() {
		boolean credentialsSet = false;
		String L = "";
		String M = "";
		if (balanceCallback != null) {
			L = PayConnect.tokenL;
			M = PayConnect.tokenM;
			if (L == null || L.length() <= 0)
				return false;
			if (M == null || M.length() <= 0)
				return false;
		} else {
			L = PayConnect.tokenL;
			M = PayConnect.tokenM;
			if (L == null || L.length() <= 0)
				return false;
			if (M == null || M.length() <= 0)
				return false;
		}
		credentialsSet = true;

		return credentialsSet;
	}
}
