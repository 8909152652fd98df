/*
 * Builds the wallet page in code as a padded vertical column: a title bar, the product with its
 * amount, the wallet balance and a pay button. The balance is read from PayConnect.PAY_BALANCE
 * once, when the view is built, so later changes show only after a rebuild.
 */
package com.torsaria.pay.callback;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsaria.pay.PayConnect;
import com.torsaria.pay.PayResultListener;
import com.torsaria.pay.PayTools;

/**
 * The wallet page: the product, the amount, the wallet balance and a button that pays the order
 * from the wallet (PayConnect.wapsPay).
 */
class PaySuccessLayout {

	View buildView(final Activity activity, final String subject, final float amount,
			final PayResultListener listener) {
		LinearLayout content = new LinearLayout(activity);
		content.setOrientation(LinearLayout.VERTICAL);
		// 16 dp converted to pixels; at density 2.0 this is 16*2+0.5 = 32.5, truncated to 32.
		int padding = ViewFactory.toPixels(activity, 16);
		content.setPadding(padding, padding, padding, padding);
		// A null callback is acceptable here because neither the back nor the close button is
		// added.
		content.addView(new ViewFactory(activity).createTitleBar("余额支付", false, null, true, false));

		TextView orderText = new TextView(activity);
		orderText.setTextColor(Color.BLACK);
		orderText.setText(subject + "  ￥" + PayTools.getDecFormat(amount));
		content.addView(orderText);

		TextView balanceText = new TextView(activity);
		balanceText.setTextColor(Color.BLACK);
		balanceText.setText("余额：￥" + String.format("%.2f", PayConnect.PAY_BALANCE));
		content.addView(balanceText);

		Button payButton = new ViewFactory(activity).createButton("确    定", false);
		payButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Order number, description and extras come from PayArguments' static fields, so
				// PayArguments.create must already have run for this order. The amount and subject
				// come from this method's own arguments.
				PayConnect.getInstance(activity).wapsPay(activity, PayArguments.orderNo, PayArguments.orderDesc,
						amount, subject, PayArguments.extraOne, PayArguments.extraTwo, listener::onPayFinish);
			}
		});
		content.addView(payButton);
		return content;
	}
}
