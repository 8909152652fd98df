/*
 * Builds the view for a recharge-card payment dialog entirely in code: a rounded scroll container
 * holding a title, the order amount, a card-value picker, card number and password fields, a
 * warning, and a confirm button. buildPayView assembles all of it, using createRoundedDrawable for
 * backgrounds and wrapWithBorder to frame the picker and both inputs in orange. The confirm button
 * passes the two input fields and all order data to CardInputClickListener, and the picker reports
 * changes to AmountSelectListener. The static selectedAmount is set to 100 on every build and is
 * shared by all views in the process.
 */
package com.torsaria.pay;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.torsaria.pay.callback.PayCallback;

public class PayViewBuilder {
	
	/**
	 * Static, so one value is shared by every built view; it holds 0 until buildPayView sets it to
	 * 100.
	 */
	static int selectedAmount = 0;
	
	/**
	 * Rounds all four corners equally by filling the eight entries RoundRectShape expects, an x
	 * and a y radius per corner. Null inset and inner radii give a solid shape. Color.parseColor
	 * throws IllegalArgumentException on a malformed colour string.
	 */
	private static ShapeDrawable createRoundedDrawable(float f, String color){
		float radius = f;
		float[] f2=new float[]{radius,radius,radius,radius,radius,radius,radius,radius};//外圆角

		RoundRectShape rr = new RoundRectShape(f2, null, null);
		
		ShapeDrawable sd = new ShapeDrawable(rr);
		sd.getPaint().setColor(Color.parseColor(color));
		
		return sd;
	}
	
	/**
	 * Per-corner variant: the array holds x,y radius pairs for top-left, top-right, bottom-right
	 * and bottom-left, so {7,7,7,7,0,0,0,0} rounds only the top two corners. The array needs at
	 * least eight entries.
	 */
	private static ShapeDrawable createRoundedDrawable(float[] f, String color){
		
		RoundRectShape rr = new RoundRectShape(f, null, null);
		
		ShapeDrawable sd = new ShapeDrawable(rr);
		sd.getPaint().setColor(Color.parseColor(color));

		return sd;
	}
	
	/**
	 * 构建主视图内容
	 * 
	 * @return 主视图
	 */
	protected static View buildPayView(Context context, Dialog dialog, String orderId,
			String productName, float amount, String notifyUrl,
			String returnUrl, String cardType, PayCallback callback) {
		
		// Stays null if any step below throws, so callers can receive null instead of a view and
		// must check for it.
		View r = null;
		
		try {
			// Only the exact values 320 and 240 select the smaller padding sets further down; any
			// other value, including 0, uses the largest set.
			int width = PayTools.getDisplaySize(context);
			
			// ###################################
			// 1、构造浅灰色渐变分隔线
			// ###################################

			int[] colors = { Color.parseColor("#dddddd"), Color.parseColor("#ffffff"),
					Color.parseColor("#dddddd") };
			// Grey-white-grey top-to-bottom gradient used as the separator strip's background.
			GradientDrawable gradientDrawable = new GradientDrawable(
					GradientDrawable.Orientation.TOP_BOTTOM, colors);

			// ###################################
			// 2、构造布局
			// ###################################

			//############### ScrollView：最外层
			ScrollView lyScrollView = new ScrollView(context);
			lyScrollView.setVerticalScrollBarEnabled(false);
			// Radius 7 matches the rounded top of the title and the rounded bottom of the button
			// bar, so the whole card shows one corner shape.
			lyScrollView.setBackgroundDrawable(createRoundedDrawable(7, "#FFFFFF"));
			
			//############### LinearLayout：根布局
			LinearLayout ly = new LinearLayout(context);
			ly.setOrientation(LinearLayout.VERTICAL);

			//############### TextView：标题布局
			TextView titleText = new TextView(context);
			titleText.setGravity(Gravity.CENTER);
			titleText.setText("充值卡支付");
			titleText.setTextSize(20);
			titleText.setTextColor(Color.WHITE);
			// Only the top corners are rounded, so the title meets the content below with a
			// straight edge.
			titleText.setBackgroundDrawable(createRoundedDrawable(new float[]{7, 7, 7, 7, 0f, 0f, 0f, 0f}, "#4D586E"));

			//############### 布局：内容布局
			LinearLayout lyContent = new LinearLayout(context);
			lyContent.setOrientation(LinearLayout.VERTICAL);
			lyContent.setBackgroundColor(Color.WHITE);

			//############## 支付信息元素			
			LinearLayout payOrderInfo = new LinearLayout(context);
			
			TextView payText = new TextView(context);
			payText.setText("支付金额：");
			payText.setTextSize(16);
			payText.setTextColor(Color.BLACK);
			payText.setFocusableInTouchMode(true);
			
			TextView payAmount = new TextView(context);
			// The float is concatenated directly, so an amount of 100f shows as ￥100.0.
			payAmount.setText("￥" + amount);
			payAmount.setTextSize(16);
			payAmount.setTextColor(Color.parseColor("#FF8C00"));
			payAmount.setFocusableInTouchMode(true);
			
			payOrderInfo.addView(payText);
			payOrderInfo.addView(payAmount);

			//############## payTip
			TextView payTip = new TextView(context);
			payTip
			                 .setText("该支付方式仅适用中国移动、中国联通、中国电信手机话费充值卡。");
			payTip.setTextSize(15);
			payTip.setTextColor(Color.BLACK);

			//############## separator
			LinearLayout separator = new LinearLayout(context);
			// Full width and 3 pixels tall; the strip shows nothing but its gradient background.
			separator.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, 3));
			separator.setBackgroundDrawable(gradientDrawable);

			//############## layout: layout_cardSelect
			LinearLayout cardSelectInfo = new LinearLayout(context);
			cardSelectInfo.setOrientation(LinearLayout.VERTICAL);

			TextView cardSelectText = new TextView(context);
			cardSelectText.setText("充值卡面额：");
			cardSelectText.setTextSize(16);
			cardSelectText.setTextColor(Color.BLACK);
			cardSelectText.setFocusableInTouchMode(true);

			RelativeLayout cardSelectBar = new RelativeLayout(context);

			ImageView imgView = new ImageView(context);
			// The arrow is pinned to the right edge and centred vertically. It is added to
			// cardSelectBar after the spinner, so it draws on top of it.
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
					RelativeLayout.TRUE);
			lp.addRule(RelativeLayout.CENTER_VERTICAL,
					RelativeLayout.TRUE);
			imgView.setLayoutParams(lp);
			imgView.setImageResource(android.R.drawable.arrow_down_float);

			final Spinner selectSpinner = new Spinner(context);
			selectSpinner.setBackgroundResource(android.R.drawable.edit_text);
			selectSpinner.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			selectSpinner.setPrompt("请选择充值卡相应面额");

			// 设置Spinner的列表项
			int[] amountSs = new int[7];
			amountSs[0] = 10;
			amountSs[1] = 20;
			amountSs[2] = 30;
			amountSs[3] = 50;
			amountSs[4] = 100;
			amountSs[5] = 200;
			amountSs[6] = 300;
			
			/* -----从资源文件读取下拉列表数据------------- */
			int arrayId = context.getResources().getIdentifier(StringDecoder.decode(PayConfig.AMOUNT_ARRAY_NAME), "array",
					context.getPackageName());
			if (arrayId != 0) {
				ArrayAdapter<?> adapter = ArrayAdapter.createFromResource(context,
						arrayId, android.R.layout.simple_spinner_item);
				adapter
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				selectSpinner.setAdapter(adapter);
			} else { // 资源文件中没有该数组，通过代码设置列表项
				// Each label is the value plus the yuan character, for example amountSs[4] = 100
				// gives "100元".
				List<String> list = new ArrayList<String>();
				list.add(amountSs[0] + "元");
				list.add(amountSs[1] + "元");
				list.add(amountSs[2] + "元");
				list.add(amountSs[3] + "元");
				list.add(amountSs[4] + "元");
				list.add(amountSs[5] + "元");
				list.add(amountSs[6] + "元");

				ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
						android.R.layout.simple_spinner_item, list);
				adapter
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				selectSpinner.setAdapter(adapter);
			}

			// Index 4 is pre-selected. In the list built in code this is "100元", which matches
			// amountSs[4] and the 100 stored on the next line.
			selectSpinner.setSelection(4, true);
			selectedAmount = 100;
			// getSelectedView can return null before the spinner has created its item views. The
			// red colouring therefore sits in its own try block, so a failure here does not stop
			// the build.
			try {
				TextView selectedText = (TextView) selectSpinner.getSelectedView();
				selectedText.setTextColor(Color.RED);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// The listener is attached only after the initial selection and selectedAmount have
			// been set.
			selectSpinner
					.setOnItemSelectedListener(new AmountSelectListener(amountSs, context));
			selectSpinner.setBackgroundColor(Color.TRANSPARENT);

			cardSelectBar.addView(selectSpinner);
			cardSelectBar.addView(imgView);

			LinearLayout barContainer = new LinearLayout(context);
			barContainer.addView(wrapWithBorder(context, cardSelectBar));

			cardSelectInfo.addView(cardSelectText);
			cardSelectInfo.addView(barContainer);

			//############## layout: lyCardNum
			LinearLayout lyCardNum = new LinearLayout(context);
			lyCardNum.setOrientation(LinearLayout.VERTICAL);

			// etCardNum
			final EditText etCardNum = new EditText(context);
			LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			etCardNum.setLayoutParams(lp4);
			etCardNum.setHint("充值卡序列号");
			// Number-class input makes the soft keyboard offer digits; the password field below
			// uses the same type.
			etCardNum.setInputType(InputType.TYPE_CLASS_NUMBER);
			etCardNum.setTextColor(Color.BLACK);
			etCardNum.setBackgroundColor(Color.TRANSPARENT);
			lyCardNum.addView(wrapWithBorder(context, etCardNum));

			//############## lyCardPwd
			LinearLayout lyCardPwd = new LinearLayout(context);
			lyCardPwd.setOrientation(LinearLayout.VERTICAL);

			// etCardPwd
			final EditText etCardPwd = new EditText(context);
			etCardPwd.setGravity(Gravity.CENTER_VERTICAL);
			LinearLayout.LayoutParams lp5 = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			etCardPwd.setLayoutParams(lp5);
			etCardPwd.setHint("充值卡密码");
			etCardPwd.setInputType(InputType.TYPE_CLASS_NUMBER);
			etCardPwd.setTextColor(Color.BLACK);
			etCardPwd.setBackgroundColor(Color.TRANSPARENT);
			lyCardPwd.addView(wrapWithBorder(context, etCardPwd));

			//############## separator
			LinearLayout separatorCenter = new LinearLayout(context);
			separatorCenter.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, 5));
			separatorCenter.setBackgroundDrawable(gradientDrawable);

			// cardTip
			TextView cardTip = new TextView(context);
			cardTip
					.setText("*注意：请确保所选面额与卡实际面额一致，否则将可能导致充值失败、意外销卡或者资金损失。");
			cardTip.setTextSize(15);
			cardTip.setTextColor(Color.parseColor("#FF8C00"));

			//############# 按钮元素
			LinearLayout lyButton = new LinearLayout(context);
			lyButton.setGravity(Gravity.CENTER);
			// Only the bottom corners are rounded, which mirrors the title bar and closes the card
			// at the bottom.
			lyButton.setBackgroundDrawable(createRoundedDrawable(new float[]{0f, 0f, 0f, 0f, 7f, 7f, 7f, 7f}, "#FFFFFF"));

			Button btnConfirm = new Button(context);
			btnConfirm.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			btnConfirm.setText("确定支付");
			btnConfirm.setTextSize(18);
			// The listener receives the EditText widgets themselves rather than their text, so the
			// card number and password are read when the button is clicked. It also gets the
			// dialog, order fields, card type, amount and callback.
			btnConfirm.setOnClickListener(new CardInputClickListener(etCardNum,
					etCardPwd, context, dialog, orderId, productName,
					notifyUrl, returnUrl, cardType, amount,callback));

			// setPadding takes raw pixels, so each branch scales the values by hand. For example,
			// lyContent gets 7 on each side for 320, 5 for 240 and 10 otherwise.
			if (width == 320) {
				titleText.setPadding(0, 8, 0, 8);
				lyContent.setPadding(7, 7, 7, 7);
				payOrderInfo.setPadding(7, 0, 0, 0);
				payTip.setPadding(7, 7, 7, 7);
				cardSelectInfo.setPadding(10, 7, 10, 7);
				imgView.setPadding(0, 0, 13, 0);
				lyCardNum.setPadding(10, 7, 10, 7);
				lyCardPwd.setPadding(10, 7, 10, 7);
				cardTip.setPadding(7, 0, 10, 0);
				lyButton.setPadding(13, 7, 13, 13);
			} else if (width == 240) {
				titleText.setPadding(0, 6, 0, 6);
				lyContent.setPadding(5, 5, 5, 5);
				payOrderInfo.setPadding(5, 0, 0, 0);
				payTip.setPadding(5, 5, 5, 5);
				cardSelectInfo.setPadding(8, 5, 8, 5);
				imgView.setPadding(0, 0, 10, 0);
				lyCardNum.setPadding(8, 5, 8, 5);
				lyCardPwd.setPadding(8, 5, 8, 5);
				cardTip.setPadding(5, 0, 5, 0);
				lyButton.setPadding(10, 5, 10, 10);
			} else {
				titleText.setPadding(0, 12, 0, 12);
				lyContent.setPadding(10, 10, 10, 10);
				payOrderInfo.setPadding(10, 0, 0, 0);
				payTip.setPadding(10, 10, 10, 10);
				cardSelectInfo.setPadding(15, 10, 15, 10);
				imgView.setPadding(0, 0, 20, 0);
				lyCardNum.setPadding(15, 10, 15, 10);
				lyCardPwd.setPadding(15, 10, 15, 10);
				cardTip.setPadding(10, 0, 10, 0);
				lyButton.setPadding(20, 10, 20, 20);
			}

			lyButton.addView(btnConfirm);

			// Children are added in display order: amount line, note, separator, picker, card
			// number, password and warning. ly then stacks the title, this content and the button
			// bar.
			lyContent.addView(payOrderInfo);
			lyContent.addView(payTip);
			lyContent.addView(separator);
			lyContent.addView(cardSelectInfo);
			lyContent.addView(lyCardNum);
			lyContent.addView(lyCardPwd);
			lyContent.addView(cardTip);
			ly.addView(titleText);
			ly.addView(lyContent);
			ly.addView(lyButton);

			lyScrollView.addView(ly);

			// Reached only when every step above succeeded; the ScrollView becomes the returned
			// root.
			r = lyScrollView;
			
		} catch (Exception e) {
			// The exception is printed and swallowed, leaving r null.
			e.printStackTrace();
		}

		return r;
	}
	
	/**
	 * Draws a 2-pixel orange frame. The outer box has an orange radius-7 background and 2 pixels
	 * of padding, and the inner box covers it with a white radius-6 background, so only the
	 * padding strip shows orange. v becomes the inner box's only child, and addView throws if it
	 * already has a parent.
	 */
	private static LinearLayout wrapWithBorder(Context context, View v){
		
		LinearLayout ly1 = new LinearLayout(context);
		ly1.setGravity(Gravity.CENTER);
		ly1.setPadding(2, 2, 2, 2);
		ly1.setBackgroundDrawable(createRoundedDrawable(7, "#FF8C00"));

		LinearLayout ly2 = new LinearLayout(context);
		ly2.setGravity(Gravity.CENTER);
		ly2.setPadding(0, 0, 0, -2);
		ly2.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
		ly2.setBackgroundDrawable(createRoundedDrawable(6, "#FFFFFF"));
		ly2.addView(v);

		ly1.addView(ly2);

		return ly1;
	}

}
