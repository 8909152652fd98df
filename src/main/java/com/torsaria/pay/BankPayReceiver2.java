/*
 * Broadcast receiver that waits for one bank-payment result and pulls the response code,
 * description and amount out of a tagged status string. On code "0000" it starts a RechargeTask2
 * with the stored connection, order id and pay UUID; on any other code it reports through
 * PayCallback. It unregisters itself after any broadcast it receives, so each instance handles a
 * single payment.
 */
package com.torsaria.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.torsaria.pay.callback.PayCallback;

public class BankPayReceiver2 extends BroadcastReceiver {
	String orderId = "";
	float amount;
	PayCallback callback;
	String cardSerial = "", cardNumber, userId = "", password = "",
			payUuid = "";
	/**
	 * The shared connection object that is passed on to RechargeTask2 when the payment succeeds.
	 */
	final PayConnect connect;

	/**
	 * 构造函数
	 * 
	 * @param orderId
	 *            订单号
	 * @param callback
	 *            充值结果回调
	 */
	BankPayReceiver2(PayConnect connect, String orderId, PayCallback callback,
			float amount, String cardSerial, String password, String userId,
			String cardNumber, String payUuid) {
		this.connect = connect;
		this.orderId = orderId;
		this.callback = callback;
		this.amount = amount;
		this.cardSerial = cardSerial;
		this.password = password;
		this.userId = userId;
		this.cardNumber = cardNumber;
		this.payUuid = payUuid;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Broadcasts with any other action are ignored, but they still unregister the receiver at
		// the end of this method.
		if ("com.wppay.bankpay.receiver".equals(intent.getAction())) {
			// 充值状态
			String rechargeStatus = intent.getExtras().getString(
					StringDecoder.decode(PayConfig.rechargeStatusExtra));

			// An empty status extra only shows a toast and makes no callback.
			if (!PayTools.isNull(rechargeStatus)) {
				// These defaults remain when extraction throws, so the callback then receives code
				// -1 and an empty description.
				String responseCode = "-1", responseDesc = "";

				float amount = this.amount;
				// Each value is the text between an opening and a closing tag. For
				// "<respCode>0000</respCode>" the start is 0 + 10 = 10 and the end is 14, which
				// gives "0000". A missing tag makes indexOf return -1 and substring throw, which
				// keeps the values parsed before it.
				try {
					// 客户端充值是否成功
					responseCode = rechargeStatus.substring(
							rechargeStatus.indexOf("<respCode>")
									+ "<respCode>".length(),
							rechargeStatus.indexOf("</respCode>"));

					responseDesc = rechargeStatus.substring(
							rechargeStatus.indexOf("<respDesc>")
									+ "<respDesc>".length(),
							rechargeStatus.indexOf("</respDesc>"));

					// 充值金额
					amount = Float.parseFloat(rechargeStatus.substring(
							rechargeStatus.indexOf("<merchantOrderAmt>")
									+ "<merchantOrderAmt>".length(),
							rechargeStatus.indexOf("</merchantOrderAmt>")));
				} catch (Exception e) {
					e.printStackTrace();
				}

				if ("0000".equals(responseCode)) {
					RechargeTask2 task = new RechargeTask2(connect, context,
							callback, payUuid, orderId);
					task.execute();
				} else {
					// A failure passes the numeric response code, the string "0" twice and 1 as
					// the last argument.
					if (callback != null) {
						callback.onPayResult(context, Integer
								.parseInt(responseCode), responseDesc, "0",
								"0", orderId, 1);
					}
				}
			} else {
				Toast.makeText(context, "获取充值状态失败", Toast.LENGTH_LONG).show();
			}
		}

		// 取消注册
		context.unregisterReceiver(this);
	}
}
