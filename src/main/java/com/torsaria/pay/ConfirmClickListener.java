/*
 * Checks the card serial and password typed into the pay dialog, then starts the card payment. If
 * the order amount exceeds the face value chosen in the spinner (the static
 * RechargeViewBuilder.selectedAmount), it first asks for confirmation in an alert whose buttons
 * use CardConfirmDialogListener and CancelDialogListener.
 */
package com.torsaria.pay;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

final class ConfirmClickListener implements
		android.view.View.OnClickListener {
	final EditText cardSerialEdit;
	final EditText passwordEdit;
	final float amount;
	final Context context;
	final Dialog dialog;
	final String appId;
	final String orderId;
	final String notifyUrl;
	final String extraData;
	final String sign;
	final PayResultListener resultListener;

	ConfirmClickListener(EditText cardSerialEdit, EditText passwordEdit, float amount, Context context,
			Dialog dialog, String appId, String orderId, String notifyUrl, String extraData,
			String sign, PayResultListener resultListener) {
		this.cardSerialEdit = cardSerialEdit;
		this.passwordEdit = passwordEdit;
		this.amount = amount;
		this.context = context;
		this.dialog = dialog;
		this.appId = appId;
		this.orderId = orderId;
		this.notifyUrl = notifyUrl;
		this.extraData = extraData;
		this.sign = sign;
		this.resultListener = resultListener;
	}

	@Override
	public void onClick(View v) {
		final String cardSerial = this.cardSerialEdit.getText().toString();
		final String password = this.passwordEdit.getText().toString();
		if (!PayTools.isNull(cardSerial) && 
				!PayTools.isNull(password)) {
			// Two card formats pass: a serial of 15 to 19 characters with a password of 17 to 21,
			// or a serial of exactly 10 with a password of exactly 8. For example, lengths 17 and
			// 18 pass, while 10 and 9 fail.
			if (((cardSerial.length() >= 15 && cardSerial.length() < 20 )
					&& (password.length() >= 17 && password.length() < 22))
					|| (cardSerial.length() == 10 && password.length() == 8)) {
				// The float order amount is compared with the int face value, so 30.5 against a 30
				// card raises the warning, while 30.0 goes straight to payment.
				if(amount > RechargeViewBuilder.selectedAmount){
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setTitle("注意");
					builder.setMessage("您所选的充值卡面额不够用于支付，是否继续支付。");
					builder.setPositiveButton("确定", new CardConfirmDialogListener(this, cardSerial, password));
					builder.setNegativeButton("返回", new CancelDialogListener(this));
					builder.create().show();
				}else{
					PayConnect.getInstance(context).startPayDialogTask(this.context, this.dialog, this.appId,
							this.orderId, cardSerial, password, RechargeViewBuilder.selectedAmount,
							this.notifyUrl, this.extraData, this.sign, this.amount, this.resultListener);
				}
			} else {
				Toast.makeText(this.context, "充值卡序列号或密码位数不正确", 
							Toast.LENGTH_LONG)
					.show();
			}
		} else {
			Toast.makeText(this.context, "请输入充值卡序列号及密码", 
					Toast.LENGTH_LONG)
					.show();
		}
	}
}
