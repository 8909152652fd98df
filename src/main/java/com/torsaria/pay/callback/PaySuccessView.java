/*
 * Builds the payment success dialog body in code: a vertical LinearLayout with a title bar,
 * spacers, a success image, an amount message and a confirm button, wrapped in a RelativeLayout
 * sized to the display. Widths come from DeviceHelper and ViewFactory.toPixels, and drawables are
 * looked up by name through decoded PayConfig strings. The confirm button gets a
 * PayFailClickListener carrying the order data and the hosting fragment.
 */
package com.torsaria.pay.callback;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsaria.pay.PayConfig;
import com.torsaria.pay.PayResultListener;
import com.torsaria.pay.StringDecoder;

public class PaySuccessView {

	/**
	 * Set by createView and null until it runs.
	 */
	Button confirmButton;

	public View createView(Context context, String payType, String orderId, String merchantId, String subject,
			float amount, String extraInfo, PayResultListener resultListener, Fragment fragment) {
		LinearLayout content = new LinearLayout(context);
		int windowWidth = DeviceHelper.getInstance(context).getScreenWidth();
		int type = DeviceHelper.getInstance(context).getOrientation(context);
		// Portrait doubles the width before the later halving: a 720 screen gives 720*2-50 = 1390,
		// and 1390/2 = 695 for the content. Landscape and other values keep the screen width, so
		// 1280 gives 640.
		if (Configuration.ORIENTATION_PORTRAIT == type) {
			windowWidth = DeviceHelper.getInstance(context).getScreenWidth() * 2 - 50;
		} else if (Configuration.ORIENTATION_LANDSCAPE == type) {
			windowWidth = DeviceHelper.getInstance(context).getScreenWidth();
		} else {
			windowWidth = DeviceHelper.getInstance(context).getScreenWidth();
		}
		ViewGroup.LayoutParams contentParams = new ViewGroup.LayoutParams(windowWidth / 2, ViewGroup.LayoutParams.MATCH_PARENT);
		content.setLayoutParams(contentParams);
		content.setOrientation(LinearLayout.VERTICAL);
		// getIdentifier resolves the drawable by name in the host package, so that package must
		// contain the resource.
		content.setBackgroundResource(context.getResources().getIdentifier(StringDecoder.decode(PayConfig.bgResName),
				StringDecoder.decode(PayConfig.resourceType), context.getPackageName()));
		content.setPadding(0, ViewFactory.toPixels(context, 16), 0, 0);

		// 把标题放到window上
		content.addView(new ViewFactory(context).createTitleBar("支付成功", false, new DialogCallback(this), false, true));

		// 空白线
		LinearLayout lineTitle = new LinearLayout(context);
		LayoutParams lineParams = new LayoutParams(LayoutParams.WRAP_CONTENT, ViewFactory.toPixels(context, 8));
		lineTitle.setLayoutParams(lineParams);
		content.addView(lineTitle);

		// 成功支付图片
		ImageView content_image = new ImageView(context);
		content_image.setBackgroundResource(context.getResources().getIdentifier(StringDecoder.decode(PayConfig.imageResName),
				StringDecoder.decode(PayConfig.resourceType), context.getPackageName()));
		content.addView(content_image);

		// 空白线
		LinearLayout lineMain = new LinearLayout(context);
		LayoutParams lineParamsMain = new LayoutParams(LayoutParams.WRAP_CONTENT, ViewFactory.toPixels(context, 16));
		lineMain.setLayoutParams(lineParamsMain);
		content.addView(lineMain);

		// 成功支付的提示
		LinearLayout message = new LinearLayout(context);
		message.setOrientation(message.VERTICAL);
		message.setGravity(Gravity.TOP);
		message.setWeightSum(1);
		LayoutParams paramsMessageLayout = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		message.setLayoutParams(paramsMessageLayout);
		// These paddings are raw pixels, unlike the toPixels-converted values elsewhere.
		message.setPadding(12, 0, 12, 0);
		TextView textView = new TextView(context);
		textView.setTextColor(Color.parseColor("#555555"));
		textView.setTextSize(16f);
		LayoutParams paramsMessage = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		textView.setLayoutParams(paramsMessage);
		textView.setPadding(12, 0, 12, 0);
		// Float concatenation prints Java's float text, so an amount of 6f shows as 支付成功 6.0 元.
		textView.setText("支付成功 " + amount + " 元");
		message.addView(textView);
		content.addView(message);

		// 加一个确定按钮
		LinearLayout buttons = new LinearLayout(context);
		// Filling the remaining height with bottom gravity pushes the confirm button to the bottom
		// of the content.
		LayoutParams buttonsParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		buttons.setLayoutParams(buttonsParams);
		buttons.setGravity(Gravity.BOTTOM);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		buttons.setPadding(0, ViewFactory.toPixels(context, 16), 0, 0);
		LinearLayout buttonLeft = new LinearLayout(context);
		// Weight 1 lets the single button cell take the whole row width.
		LayoutParams buttonLeftParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);
		buttonLeft.setLayoutParams(buttonLeftParams);
		buttonLeft.setPadding(ViewFactory.toPixels(context, 16), 0, ViewFactory.toPixels(context, 16), ViewFactory.toPixels(context, 16));
		buttonLeft.setGravity(Gravity.CENTER);
		confirmButton = new ViewFactory(context).createButton("确    定", false);
		buttonLeft.addView(confirmButton);
		buttons.addView(buttonLeft);

		// 空白线
		LinearLayout lineButton = new LinearLayout(context);
		LayoutParams paramsButton = new LayoutParams(LayoutParams.WRAP_CONTENT, ViewFactory.toPixels(context, 16));
		lineButton.setLayoutParams(paramsButton);

		content.addView(buttons);
		// The spacer is added after the button row and leaves a gap below it.
		content.addView(lineButton);

		// 用屏幕大小的相对布局包裹页面
		RelativeLayout all = new RelativeLayout(context);
		// The context must be an Activity; any other Context fails this cast with
		// ClassCastException.
		Activity a = (Activity) context;
		// The wrapper takes the full display size, and the content, set to half the computed
		// width, sits at its top-left.
		all.setLayoutParams(new RelativeLayout.LayoutParams(a.getWindowManager().getDefaultDisplay().getWidth(),
				a.getWindowManager().getDefaultDisplay().getHeight()));
		all.addView(content);

		// 监听事件
		confirmButton.setOnClickListener(new PayFailClickListener(this, fragment, orderId, resultListener, context, payType,
		merchantId, amount, extraInfo));
		return all;
	}
}
