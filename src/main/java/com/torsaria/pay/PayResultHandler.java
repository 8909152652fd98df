/*
 * Handles a payment result string delivered as msg.obj with what set to 1. It cuts the status code
 * and memo out of the string, verifies the string with ResponseVerifier, closes the progress view
 * and reports to whichever of the payer's listeners are set.
 */
package com.torsaria.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

class PayResultHandler extends Handler {
    final PayOrderHelper payer;

    PayResultHandler(PayOrderHelper payer) {
	this.payer = payer;
    }

    public void handleMessage(Message msg) {
	try {
	    String result = (String) msg.obj;
	    switch (msg.what) {
	    case 1:
		String statusCode = "";
		String memo = "";

		try {
		    // 解析失败时，回调沿用已读取到的值；读不到状态码时为 -1
		    statusCode = StringDecoder.decode(PayConfig.STATUS_PREFIX);
		    // The status is the text between the status marker (shifted by the prefix length) and
		    // "};memo="; the memo lies between "memo={" and "};result=". A missing marker makes
		    // indexOf return -1, substring then throws, and control lands in the catch.
		    statusCode = result.substring(
			    result.indexOf(StringDecoder.decode(PayConfig.STATUS_MARKER)) + statusCode.length(),
			    result.indexOf("};memo="));
		    memo = StringDecoder.decode(PayConfig.MEMO_PREFIX);
		    memo = result.substring(result.indexOf("memo={") + memo.length(), result.indexOf("};result="));

		    ResponseVerifier rv = null;
		    // The signature type depends on which callback is set: a balance callback selects the
		    // RSA type, otherwise the default type is used.
		    if (payer.balanceCallback != null) {
		    	rv = new ResponseVerifier(result, StringDecoder.decode(PayConfig.SIGN_TYPE_RSA));
		    } else {
		    	rv = new ResponseVerifier(result, StringDecoder.decode(PayConfig.SIGN_TYPE_DEFAULT));
		    }

		    int verify = rv.verify();

		    payer.dismissProgress();
		    // A verify value of 1 shows the tampering dialog and skips every callback.
		    if (verify == 1) {
			PayTools.showDialog((Activity) this.payer.context, "提示", "您的订单信息已被非法篡改。",
				android.R.drawable.ic_dialog_alert);
			break;
		    }
		    // Status "9000" counts as success. The result listener gets code 0 with the amount; if
		    // only a balance callback is set, a RechargeQueryTask looks up the result instead.
		    if (statusCode.equals("9000")) {
			if (payer.payResultListener != null) {
			    payer.payResultListener.onPayFinish(payer.context, payer.goodsName, 0, "支付成功", 2,
				    payer.amount, this.payer.description);
			} else if (payer.balanceCallback != null) {
				new RechargeQueryTask(payer, payer.context, payer.balanceCallback, payer.payerEmail, payer.goodsName).execute();
			}

		    } else {
			// Any other status is parsed as an int and sent to every listener present. A
			// non-numeric status throws here and is handled in the catch.
			if (payer.payResultListener != null) {
			    payer.payResultListener.onPayFinish(payer.context, payer.goodsName,
				    Integer.parseInt(statusCode), memo, 2, 0, this.payer.description);
			}
			if (payer.balanceCallback != null) {
				payer.balanceCallback.onPayResult(payer.context, Integer.parseInt(statusCode), memo, "0", "0", payer.goodsName, 5);
			}

		    }
		} catch (Exception ex) {
		    ex.printStackTrace();
		    payer.dismissProgress();
		    // A status that is not an optional minus followed by digits becomes -1, so parseInt
		    // cannot throw again. Examples are the empty string or the prefix left in place when
		    // the first substring failed.
		    if (!statusCode.matches("-?\\d+")) {
			statusCode = "-1";
		    }
		    if (payer.payResultListener != null) {
			payer.payResultListener.onPayFinish(payer.context, payer.goodsName, Integer.parseInt(statusCode),
				memo, 2, 0, this.payer.description);
		    }
		    if (payer.balanceCallback != null) {
		    	payer.balanceCallback.onPayResult(payer.context, Integer.parseInt(statusCode), memo, "0", "0", payer.goodsName, 5);
		    }
		}

		break;
	    }
	    super.handleMessage(msg);
	} catch (Exception ex) {
	    ex.printStackTrace();
	}
    }
}
