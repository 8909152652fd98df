package com.torsaria.pay.callback;

import android.content.Context;

import com.torsaria.pay.PayResultListener;
import com.torsaria.pay.PayTools;

/**
 * Shows the dialog for an order paid with more than its amount: both amounts, a button that reports
 * the payment and one that closes.
 */
public class OverpaidHandler {

	public void handle(Context context, boolean loggedIn, String orderId, String status, String result,
			String payType, float paidAmount, float amount, String remark, PayResultListener resultListener,
			PayResultCallback payCallback, PayEventCallback payRecord) {
		PayDialog payDialog = new PayDialog(context, "提示", "支付金额￥" + PayTools.getDecFormat(paidAmount)
				+ "大于订单金额￥" + PayTools.getDecFormat(amount));
		payDialog.addButton("确定", new PayResultClickListener(payDialog, status, resultListener, context, orderId,
				result, paidAmount, remark, ""));
		payDialog.addButton("取消", new CancelDialogClickListener(payDialog));
		payDialog.show();
	}
}
