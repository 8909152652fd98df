package com.torsaria.pay.callback;

import android.content.Context;

import com.torsaria.pay.PayResultListener;

/**
 * Shows the dialog for an order the server answers unpaid: its message, a button that reports the
 * result, one that pays again, one that pays from the wallet (when logged in) and one that closes.
 */
public class UnpaidHandler {

	public void handle(Context context, boolean loggedIn, boolean cancelable, String orderId, String code,
			String message, String payType, float amount, String remark, String status,
			PayResultListener resultListener, PayResultCallback payCallback, PayEventCallback payRecord) {
		PayDialog payDialog = new PayDialog(context, status, message);
		payDialog.addButton("确定", new PayResultClickListener(payDialog, code, resultListener, context, orderId,
				message, amount, remark, status));
		payDialog.addButton("重新支付", new AltPayClickListener(payDialog, context, payType, orderId, remark, amount,
				remark, resultListener, payCallback, payRecord));
		if (loggedIn) {
			payDialog.addButton("余额支付", new ConfirmPayClickListener(payDialog, context, payType, orderId, remark,
					amount, remark, resultListener, payCallback, payRecord));
		}
		if (cancelable) {
			payDialog.addButton("取消", new CancelDialogClickListener(payDialog));
		}
		payDialog.show();
	}
}
