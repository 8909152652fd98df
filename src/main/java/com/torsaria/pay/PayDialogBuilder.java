/*
 * Builds the amount-entry pay dialog and sends a payment to the PayConnect method that matches the
 * chosen pay type. showPayDialog builds the view with buildPayView and wraps it in a dialog from
 * ViewFactory, keeping the dialog and the amount field on this instance. The OK, cancel, dismiss
 * and title listeners all receive this builder. startPay reads the type id at the selected index,
 * calls bankPay, tclBankPay, aliPay or tenPay with DefaultResultListener.getInstance(), then calls
 * onPayStart on payCallback.
 */
package com.torsaria.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsaria.pay.callback.PayCallback;

import java.util.List;

public class PayDialogBuilder {
	private Button okButton;
	private Button cancelButton;
	/**
	 * Replaced on each buildPayView call; the button listeners get this builder and can reach the
	 * field through it.
	 */
	EditText amountEdit;
	/**
	 * Set by showPayDialog and null until that has run.
	 */
	Dialog dialog;
	/**
	 * Not assigned in this class; it must be set before startPay, which calls onPayStart on it
	 * with no check.
	 */
	com.torsaria.pay.callback.PayStartListener payCallback;
	
	public void startPay(Context context, final String app_id, final String app_order_id,
			final float total_amount, final String notify_url, final String user_id, final String sign,
			PayCallback payResultHandler, int selectedIndex, List payTypes){
		// payTypes must hold Integer ids and selectedIndex must be in its range; the unboxing cast
		// throws for a null or any other element type.
		int checkedId = (Integer) payTypes.get(selectedIndex);
		if (checkedId == 1) {
			// Type 1 picks a bank channel from the string ids in PayConnect.payTypes. With both
			// "1" and "6" offered, 500 goes to tclBankPay and 499.99 to bankPay. With "1" but not
			// "6" it calls bankPay; in every other case it calls tclBankPay.
			if(PayConnect.payTypes.contains("1")&&PayConnect.payTypes.contains("6")){
				if(total_amount >= 500){
					PayConnect.getInstance(context).tclBankPay(context, app_id, app_order_id, total_amount, 
							notify_url, user_id, sign, com.torsaria.pay.callback.DefaultResultListener.getInstance());
				}else{
					PayConnect.getInstance(context).bankPay(context, app_id, app_order_id, total_amount, 
							notify_url, user_id, sign, com.torsaria.pay.callback.DefaultResultListener.getInstance());
				}
			}else if(PayConnect.payTypes.contains("1")&&!PayConnect.payTypes.contains("6")) {
				PayConnect.getInstance(context).bankPay(context, app_id, app_order_id, total_amount, 
						notify_url, user_id, sign, com.torsaria.pay.callback.DefaultResultListener.getInstance());
			}else{
				PayConnect.getInstance(context).tclBankPay(context, app_id, app_order_id, total_amount, 
						notify_url, user_id, sign, com.torsaria.pay.callback.DefaultResultListener.getInstance());
			}
		} else if (checkedId == 2) {
			PayConnect.getInstance(context).aliPay(context, app_id, app_order_id, total_amount, 
					notify_url, user_id, sign, com.torsaria.pay.callback.DefaultResultListener.getInstance());
		} else if (checkedId == 4) {
			PayConnect.getInstance(context).tenPay(context, app_id, app_order_id, total_amount, 
					notify_url, user_id, sign, com.torsaria.pay.callback.DefaultResultListener.getInstance());
		} else if (checkedId == 6) {
			PayConnect.getInstance(context).tclBankPay(context, app_id, app_order_id, total_amount,
					notify_url, user_id, sign, com.torsaria.pay.callback.DefaultResultListener.getInstance());
		}
		// Runs after whatever branch was taken, even when the id was none of 1, 2, 4 or 6 and so
		// no payment started.
		payCallback.onPayStart();
	}
	
	public void showPayDialog(Context context, final String appId, final String app_order_id,
			final float total_amount, final String notify_url, final String user_id, final String sign,
			PayCallback payResultHandler, int selectedIndex, List payTypes, String payType){
		View rechargeView = buildPayView(context, appId, app_order_id, total_amount, notify_url, user_id,
				sign, payResultHandler, selectedIndex, payTypes, payType);
		dialog = new com.torsaria.pay.callback.ViewFactory(context).createDialog(rechargeView, new DismissDialogListener(this));
		// A touch outside the dialog cancels it.
		dialog.setCanceledOnTouchOutside(true);
	}
	
	/**
	 * 构建充值界面
	 * */
	public View buildPayView(Context context, final String appId, final String app_order_id,
			final float total_amount, final String notify_url, final String user_id, final String sign,
			PayCallback payResultHandler, int selectedIndex, List payTypes, String payType){
		LinearLayout rechargeLayout = new LinearLayout(context);
		com.torsaria.pay.callback.DeviceHelper.getInstance(context).getScreenWidth();
		int orientation = com.torsaria.pay.callback.DeviceHelper.getInstance(context).getOrientation(context);
		int width;
		// Orientation 1 uses twice the screen width minus 50; any other value uses the screen
		// width. The form then takes half of that, so a 720-pixel screen gives 695 for orientation
		// 1 and 360 otherwise.
		if (1 == orientation) {
			width = com.torsaria.pay.callback.DeviceHelper.getInstance(context).getScreenWidth() * 2 - 50;
		} else if (2 == orientation) {
			width = com.torsaria.pay.callback.DeviceHelper.getInstance(context).getScreenWidth();
		} else {
			width = com.torsaria.pay.callback.DeviceHelper.getInstance(context).getScreenWidth();
		}
		ViewGroup.LayoutParams lpfl = new ViewGroup.LayoutParams(width / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
		rechargeLayout.setLayoutParams(lpfl);
		rechargeLayout.setOrientation(LinearLayout.VERTICAL);
		Resources resources = context.getResources();
		// The background drawable is looked up by name in the host app's package, with the name
		// and type taken from decoded PayConfig entries; getIdentifier returns 0 when no resource
		// matches.
		int id = resources.getIdentifier(StringDecoder
				.decode(PayConfig.dialogBackground), StringDecoder
				.decode(PayConfig.drawableType), context.getPackageName());
		rechargeLayout.setBackgroundResource(id);
		rechargeLayout.setPadding(0, com.torsaria.pay.callback.ViewFactory.toPixels(context, 16), 0, 0);
		// 构造title
		com.torsaria.pay.callback.ViewFactory viewFactory = new com.torsaria.pay.callback.ViewFactory(context);
		// The title bar shows the payType text passed in, and its listener is a NoOpDialogListener
		// bound to this builder.
		View title = viewFactory.createTitleBar(payType, false, 
				new NoOpDialogListener(this), false, false);
		rechargeLayout.addView(title);
		// 空行
		LinearLayout spaceLayout = new LinearLayout(context);
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
				android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
				com.torsaria.pay.callback.ViewFactory.toPixels(context, 8));
		spaceLayout.setLayoutParams(lp1);
		rechargeLayout.addView(spaceLayout);
		ImageView cutLine = new ImageView(context);
		// The separator image is found the same way as the background, by a decoded name in the
		// host package.
		int line_id = context.getResources()
				.getIdentifier(
						StringDecoder.decode(PayConfig.cutLine),
						StringDecoder.decode(PayConfig.drawableType),
						context.getPackageName());
		cutLine.setBackgroundResource(line_id);
		rechargeLayout.addView(cutLine);
		
		// 空行
		LinearLayout spaceLayout1 = new LinearLayout(context);
		LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(
				android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
				com.torsaria.pay.callback.ViewFactory.toPixels(context, 16));
		spaceLayout1.setLayoutParams(lp3);
		rechargeLayout.addView(spaceLayout1);
		
		LinearLayout inputLayout = new LinearLayout(context);
		inputLayout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		inputLayout.setLayoutParams(lp4);
		inputLayout.setPadding(com.torsaria.pay.callback.ViewFactory.toPixels(context, 16), 0, 0 ,0);
		inputLayout.setGravity(Gravity.LEFT);
		
		TextView tv1 = new TextView(context);
		tv1.setText("充值金额： ");
		tv1.setTextSize(16);
		tv1.setTextColor(Color.BLACK);
		
		
		amountEdit = new EditText(context);
		amountEdit.setMaxLines(1);
		// The number type with the decimal flag lets fractional amounts such as 12.5 be typed.
		// Equal min and max widths fix the field at toPixels(100).
		amountEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		amountEdit.setMinWidth(com.torsaria.pay.callback.ViewFactory.toPixels(context, 100));
		amountEdit.setMaxWidth(com.torsaria.pay.callback.ViewFactory.toPixels(context, 100));
		
		TextView tv2 = new TextView(context);
		tv2.setText(" 元");
		tv2.setTextSize(16);
		tv2.setTextColor(Color.BLACK);
		
		inputLayout.addView(tv1);
		inputLayout.addView(amountEdit);
		inputLayout.addView(tv2);
		rechargeLayout.addView(inputLayout);
		// 操作按钮
		LinearLayout btnLayout = new LinearLayout(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
				android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
		btnLayout.setLayoutParams(lp);
		btnLayout.setOrientation(LinearLayout.HORIZONTAL);
		btnLayout.setPadding(0, com.torsaria.pay.callback.ViewFactory.toPixels(context, 16), 0, 0);

		LinearLayout btnLayout1 = new LinearLayout(context);
		// Both button cells have weight 1, so each takes half the row: cancel sits left-aligned in
		// the first and OK right-aligned in the second.
		LinearLayout.LayoutParams btnLayout1Params = new LinearLayout.LayoutParams(
				android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
				android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		btnLayout1.setLayoutParams(btnLayout1Params);
		btnLayout1.setPadding(com.torsaria.pay.callback.ViewFactory.toPixels(context, 16), 0, com.torsaria.pay.callback.ViewFactory.toPixels(context, 8), 0);
		btnLayout1.setGravity(Gravity.LEFT);

		LinearLayout btnLayout2 = new LinearLayout(context);
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
				android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
				android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		btnLayout2.setLayoutParams(lp2);
		btnLayout2.setPadding(com.torsaria.pay.callback.ViewFactory.toPixels(context, 8), 0, com.torsaria.pay.callback.ViewFactory.toPixels(context, 16), 0);
		btnLayout2.setGravity(Gravity.RIGHT);

		// 按钮
		cancelButton = new com.torsaria.pay.callback.ViewFactory(context).createButton("取    消", false);
		okButton = new com.torsaria.pay.callback.ViewFactory(context).createButton("确    定", false);

		btnLayout1.addView(cancelButton);
		btnLayout2.addView(okButton);

		btnLayout.addView(btnLayout1);
		btnLayout.addView(btnLayout2);
		rechargeLayout.addView(btnLayout);
		
		// 空行
		LinearLayout spaceLayout2 = new LinearLayout(context);
		LinearLayout.LayoutParams spaceLayout2Params = new LinearLayout.LayoutParams(
				android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
				com.torsaria.pay.callback.ViewFactory.toPixels(context, 16));
		spaceLayout2.setLayoutParams(spaceLayout2Params);
		rechargeLayout.addView(spaceLayout2);
		
		RelativeLayout rechargeBodyLayout = new RelativeLayout(context);
		// The context must be an Activity, or these casts throw. The wrapper is sized to the whole
		// display, and the narrower form sits at its top-left, which is RelativeLayout's default.
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
				((Activity) context).getWindowManager().getDefaultDisplay()
						.getWidth(), ((Activity) context).getWindowManager()
						.getDefaultDisplay().getHeight());
		rechargeBodyLayout.setLayoutParams(rlp);
		rechargeBodyLayout.addView(rechargeLayout);
		
		// Listeners are attached last, once amountEdit and both buttons exist;
		// RechargeClickListener gets this builder together with the order data and
		// payResultHandler.
		okButton.setOnClickListener(new RechargeClickListener(this, context, payTypes, selectedIndex,
				appId, app_order_id, notify_url, user_id, sign, payResultHandler));
		cancelButton.setOnClickListener(new DialogCancelClickListener(this));
		
		return rechargeBodyLayout;
	}
}
