/*
 * Click handler for the prepaid-card form. It reads the serial and password and checks their
 * lengths. If they pass, it hands them to PayConnect's card-pay task together with the product
 * details, the spinner's static PayViewBuilder.selectedAmount and the fixed order amount.
 */
package com.torsaria.pay;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.torsaria.pay.callback.PayCallback;

final class CardInputClickListener implements View.OnClickListener {
	final Context context;
	final String productName, productDesc, notifyUrl, returnUrl, merchantId;
	final float amount;
	final Dialog dialog;
	final EditText cardSerialInput, passwordInput;
	final PayCallback callback;

	CardInputClickListener(EditText cardSerialInput, EditText passwordInput,
			Context context, Dialog dialog, String productName,
			String productDesc, String notifyUrl, String returnUrl,
			String merchantId, float amount, PayCallback callback) {
		this.cardSerialInput = cardSerialInput;
		this.passwordInput = passwordInput;
		this.context = context;
		this.dialog = dialog;
		this.productName = productName;
		this.productDesc = productDesc;
		this.notifyUrl = notifyUrl;
		this.returnUrl = returnUrl;
		this.merchantId = merchantId;
		this.amount = amount;
		this.callback = callback;
	}

	public void onClick(View v) {
		String cardSerial = cardSerialInput.getText().toString();
		String cardPassword = passwordInput.getText().toString();

		if (PayTools.isNull(cardSerial) || PayTools.isNull(cardPassword)) {
			Toast.makeText(context, "请输入充值卡序列号及密码", Toast.LENGTH_LONG).show();
		} else {
			// Two shapes are accepted: a serial of 15–19 characters with a password of 17–21, or a
			// serial of exactly 10 with a password of exactly 8. E.g. 17/18 trips none of the
			// first group's checks and passes. 10/8 trips the first group but not the second and
			// passes. 12/8 trips both groups and is rejected.
			if ((cardSerial.length() < 15 || cardSerial.length() >= 20
					|| cardPassword.length() < 17 || cardPassword.length() >= 22)
					&& (cardSerial.length() != 10 || cardPassword.length() != 8)) {
				Toast.makeText(context, "充值卡序列号或密码位数不正确", Toast.LENGTH_LONG)
						.show();
				return;
			}

			// selectedAmount is static state written by AmountSelectListener. If the spinner has
			// made no choice, whatever value the field already holds is sent.
			PayConnect.getInstance(context).startCardPayTask(context,
					dialog, productName, productDesc, cardSerial, cardPassword,
					PayViewBuilder.selectedAmount, notifyUrl, returnUrl,
					merchantId, amount, callback);
		}
	}
}
