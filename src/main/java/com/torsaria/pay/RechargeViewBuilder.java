/*
 * Builds the card payment form entirely in code: an amount line, a face-value spinner, serial and
 * password fields and a confirm button, stacked in a rounded white card inside a ScrollView. The
 * title bar rounds only its top corners and the button area only its bottom ones, so together with
 * the scroll view's background they read as one card. The chosen face value starts at 100 in the
 * static selectedAmount field, and the spinner gets an ItemSelectedListener holding the same
 * amount table. Confirming is handed to ConfirmClickListener along with the two edit fields, the
 * order data and the result listener.
 */
package com.torsaria.pay;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class RechargeViewBuilder {

	/**
	 * Static, so it is shared by every form this class builds; reset to 100 each time
	 * createRechargeView runs.
	 */
	static int selectedAmount = 0 ;

	/**
	 * Draws a filled rounded frame: rnd is the outer radius of all four corners, inset the
	 * thickness of each side around the hole, and padding the hole's corner radius. For rnd 10,
	 * inset 2 and padding 8 the result is a 2-pixel ring with 10-pixel outer corners.
	 */
	protected static ShapeDrawable createRoundedDrawable(float rnd , float padding,int inset,int color){
		float[] rndf = new float[]{rnd,rnd,rnd,rnd,rnd,rnd,rnd,rnd};
		float[] paddingf = new float[]{padding,padding, padding,padding, padding, padding, padding, padding};
		RectF rectF = new RectF(inset, inset, inset, inset);

		ShapeDrawable shapedrawable = new ShapeDrawable(new RoundRectShape(rndf, rectF, paddingf));
		shapedrawable.getPaint().setColor(color);
		shapedrawable.getPaint().setStyle(Paint.Style.FILL);

		return shapedrawable;
	}

	/**
	 * Solid rounded rectangle with the same radius on every corner; with no inset there is no
	 * hole. Color.parseColor throws IllegalArgumentException for a string it cannot parse.
	 */
	protected static ShapeDrawable createRoundedColorDrawable(float rnd ,String color){
		float[] rndf = new float[]{rnd,rnd,rnd,rnd,rnd,rnd,rnd,rnd};
		ShapeDrawable shapedrawable = new ShapeDrawable(new RoundRectShape(rndf, null, null));
		shapedrawable.getPaint().setColor(Color.parseColor(color));
		return shapedrawable;
	}

	/**
	 * rnd must hold eight values, an x and y radius for the top-left, top-right, bottom-right and
	 * bottom-left corners in that order; {10,10,10,10,0,0,0,0} rounds only the top.
	 */
	protected static ShapeDrawable createCornerColorDrawable(float[] rnd ,String color){
		ShapeDrawable shapedrawable = new ShapeDrawable(new RoundRectShape(rnd, null, null));
		shapedrawable.getPaint().setColor(Color.parseColor(color));
		return shapedrawable;
	}

	/**
	 * Returns the root ScrollView, or null if any step throws, so a caller must handle null before
	 * showing it. The order of the addView calls at the end sets the top-to-bottom order on
	 * screen.
	 */
	protected static View createRechargeView(final Context context,final Dialog dialog,final String userAccount,final String orderId,
			final float amount,final String gUrl,final String noticeContent,final String noticeUrl,final PayResultListener resultListener) {
		try {

			//画面サイズの取得
			int density = PayTools.getDisplaySize(context);

			//デフォルトの画面色
			final String bgColor = "#FFFFFF";

			//枠線の色を設定
			final GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.parseColor("#dddddd"),Color.parseColor("#ffffff"),Color.parseColor("#dddddd")});

			//全体画面scroll設定
			final ScrollView scrollView = new ScrollView(context);
			// The rounded white background has the same 10-pixel radius as the title bar and
			// button area corners.
			scrollView.setVerticalScrollBarEnabled(false);
			scrollView.setBackgroundDrawable(createRoundedColorDrawable(10,bgColor));

			//全体画面layout設定
			final LinearLayout llout = new LinearLayout(context);
			llout.setOrientation(LinearLayout.VERTICAL);

			//タイトル部分
			final TextView topBar = new TextView(context);
			topBar.setGravity(Gravity.CENTER);
			topBar.setText("充值卡支付");
			topBar.setTextSize(20);
			topBar.setTextColor(Color.WHITE);
			topBar.setBackgroundDrawable(createCornerColorDrawable(new float[]{10,10,10,10,0,0,0,0}, "#4D586E"));

			//充値カードの説明タイトル設定
			final LinearLayout linearLayout = new LinearLayout(context);
			linearLayout.setOrientation(LinearLayout.VERTICAL);
			linearLayout.setBackgroundColor(Color.WHITE);

			LinearLayout aLinearLayout = new LinearLayout(context);
			TextView title1=new TextView(context);
			title1.setText("支付金额：");
			title1.setTextSize(16);
			title1.setTextColor(Color.BLACK);
			title1.setFocusableInTouchMode(true);
			TextView title2=new TextView(context);
			// amount is a float, so string joining prints a decimal: 30 shows as ￥30.0.
			title2.setText("￥"+amount);
			title2.setTextSize(16);
			title2.setTextColor(Color.parseColor("#FF8C00"));
			title2.setFocusableInTouchMode(true);
			aLinearLayout.addView(title1);
			aLinearLayout.addView(title2);

			final TextView title;

			title = new TextView(context);
			title.setText("该支付方式仅适用中国移动、中国联通、中国电信手机话费充值卡。");
			title.setTextSize(15);
			title.setTextColor(Color.BLACK);

			//分離線の色を設定
			final LinearLayout lineation2 = new LinearLayout(context);
			// A full-width 3-pixel strip painted with the grey-white-grey gradient, acting as a
			// divider.
			lineation2.setLayoutParams( new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 3));
			lineation2.setBackgroundDrawable(gradientDrawable);

			//充値カード面額選択のレイアウト設定
			final LinearLayout optionLayout = new LinearLayout(context);
			optionLayout.setOrientation(LinearLayout.VERTICAL);
			final TextView optionText = new TextView(context);
			optionText.setText("充值卡面额：");
			optionText.setTextSize(16);
			optionText.setTextColor(Color.BLACK);
			optionText.setFocusableInTouchMode(true);

			final RelativeLayout spinnerLayout = new RelativeLayout(context);
			// The down arrow is pinned right and vertically centered in the same RelativeLayout as
			// the spinner, and is added after it so it draws on top.
			final ImageView img1=new ImageView(context);
			RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			rl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			rl.addRule(RelativeLayout.CENTER_VERTICAL);
			img1.setLayoutParams(rl);
			img1.setImageResource(android.R.drawable.arrow_down_float);
			//充値カード面額の選択肢
			final Spinner optionSpinner = new Spinner(context);
			optionSpinner.setBackgroundResource(android.R.drawable.edit_text);
			optionSpinner.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

			optionSpinner.setPrompt("请选择充值卡相应面额");

			// Face values in yuan; index 4 (100) is the default. Only the fallback list is built
			// from this table, but the default selection uses it either way.
			final int amountArray[] = { 10,  20,  30,  50, 100,200,300};
			// Looks up a string-array resource by its decoded name; getIdentifier returns 0 when
			// the app has none, which selects the built-in list.
			int amountLevel = context.getResources().getIdentifier(StringDecoder.decode(PayConfig.AMOUNT_ARRAY_NAME), "array", context.getPackageName());
			if(amountLevel!=0){
				ArrayAdapter<CharSequence> amountAdapter = ArrayAdapter.createFromResource(context, amountLevel, android.R.layout.simple_spinner_item);
				amountAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				optionSpinner.setAdapter(amountAdapter);
			}
			else{
				// Labels follow the table order with a 元 suffix, giving "10元" through "300元".
				List<String> spinnerDataList = new ArrayList<String>();
				spinnerDataList.add(amountArray[0] + "元");
				spinnerDataList.add(amountArray[1] + "元");
				spinnerDataList.add(amountArray[2] + "元");
				spinnerDataList.add(amountArray[3] + "元");
				spinnerDataList.add(amountArray[4] + "元");
				spinnerDataList.add(amountArray[5] + "元");
				spinnerDataList.add(amountArray[6] + "元");

				ArrayAdapter<String> amountAdapter = new ArrayAdapter<String>(context,
						android.R.layout.simple_spinner_item, spinnerDataList);
				amountAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				optionSpinner.setAdapter(amountAdapter);
			}

			// Selects position 4 and sets selectedAmount to the matching table entry, 100; a
			// resource array needs at least five items for this position to exist.
			optionSpinner.setSelection(4,true);
			selectedAmount = amountArray[4];

			try {
				// getSelectedView can be null before the spinner is laid out, and the row must be
				// a TextView; the local catch means a failure only skips the red tint.
				TextView selectedAmountText = (TextView)optionSpinner.getSelectedView();
				selectedAmountText.setTextColor(Color.RED);
			} catch (Exception e) {
				e.printStackTrace();
			}

			//充値カード面額の選択操作設定
			optionSpinner.setOnItemSelectedListener(new ItemSelectedListener(amountArray, context));
			optionSpinner.setBackgroundColor(Color.TRANSPARENT);

			//layoutに追加
			spinnerLayout.addView(optionSpinner);
			spinnerLayout.addView(img1);

			//充値カード面額の選択レイアウトに追加
			LinearLayout optionSpinnerLayout = new LinearLayout(context);
			// Each input is wrapped by createBorderedLayout, which gives it the orange rounded
			// border.
			optionSpinnerLayout.addView(createBorderedLayout(context, spinnerLayout));

			optionLayout.addView(optionText);
			optionLayout.addView(optionSpinnerLayout);

			//充値カードの序列号入欄の設定
			final LinearLayout serialLayout = new LinearLayout(context);
			serialLayout.setOrientation(LinearLayout.VERTICAL);
			final EditText serialEdit = new EditText(context);
			serialEdit.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			serialEdit.setHint("充值卡序列号");
			// Both fields bring up the number keyboard and accept digits only.
			serialEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
			serialEdit.setTextColor(Color.BLACK);
			serialEdit.setBackgroundColor(Color.TRANSPARENT);
			serialLayout.addView(createBorderedLayout(context, serialEdit));

			//充値カードのパスワード入欄の設定
			final LinearLayout pswLayout = new LinearLayout(context);
			pswLayout.setOrientation(LinearLayout.VERTICAL);
			final EditText pswEdit = new EditText(context);
			pswEdit.setGravity(Gravity.CENTER_VERTICAL);
			pswEdit.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			pswEdit.setHint("充值卡密码");
			pswEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
			pswEdit.setTextColor(Color.BLACK);
			pswEdit.setBackgroundColor(Color.TRANSPARENT);
			pswLayout.addView(createBorderedLayout(context, pswEdit));

			//分離線の色を設定
			final LinearLayout lineation21 = new LinearLayout(context);
			lineation21.setLayoutParams( new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 5));
			lineation21.setBackgroundDrawable(gradientDrawable);

			final TextView title3 = new TextView(context);
			title3.setText("*注意：请确保所选面额与卡实际面额一致，否则将可能导致充值失败、意外销卡或者资金损失。");
			title3.setTextSize(15);
			title3.setTextColor(Color.parseColor("#FF8C00"));

			//充値ボタンのレイアウト設定
			final LinearLayout buttonLayout = new LinearLayout(context);
			buttonLayout.setGravity(Gravity.CENTER);
			buttonLayout.setBackgroundDrawable(createCornerColorDrawable(new float[]{0,0,0,0,10,10,10,10}, bgColor));

			final Button button = new Button(context);
			button.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			button.setText("确定支付");
			button.setTextSize(18);
			// The listener gets the EditText views themselves, not their current text, plus the
			// order data and the dialog.
			button.setOnClickListener(new ConfirmClickListener(serialEdit,pswEdit,amount,context,dialog,userAccount,orderId,gUrl,noticeContent,noticeUrl,resultListener));


			//全画面の部品、画面サイズ別の余白設定
			if(density == 320){
				topBar.setPadding(0,8, 0, 8);
				linearLayout.setPadding(7,7,7,7);
				aLinearLayout.setPadding(7,0,0,0);
				title.setPadding(7,7,7,7);
				optionLayout.setPadding(10,7,10,7);
				img1.setPadding(0,0,13,0);
				serialLayout.setPadding(10,7,10,7);
				pswLayout.setPadding(10,7,10,7);
				title3.setPadding(7,0,10,0);
				buttonLayout.setPadding(13, 7, 13, 13);

			}
			else if(density == 240){
				topBar.setPadding(0,6, 0, 6);
				linearLayout.setPadding(5,5,5,5);
				aLinearLayout.setPadding(5,0,0,0);
				title.setPadding(5,5,5,5);
				optionLayout.setPadding(8,5,8,5);
				img1.setPadding(0,0,10,0);
				serialLayout.setPadding(8,5,8,5);
				pswLayout.setPadding(8,5,8,5);
				title3.setPadding(5,0,5,0);
				buttonLayout.setPadding(10, 5, 10, 10);
			}
			else{

				topBar.setPadding(0,30, 0, 30);
				linearLayout.setPadding(10,10,10,10);
				aLinearLayout.setPadding(10,0,0,0);
				title.setPadding(10,10,10,10);
				optionLayout.setPadding(15,10,15,10);
				img1.setPadding(0,0,20,0);
				serialLayout.setPadding(15,10,15,10);
				pswLayout.setPadding(15,10,15,10);
				title3.setPadding(10,0,10,0);
				buttonLayout.setPadding(20, 10, 20, 20);
			}

			// Content rows go into linearLayout, which sits between the title bar and the button
			// area in llout, and llout goes into the scroll view.
			buttonLayout.addView(button);

			linearLayout.addView(aLinearLayout);
			linearLayout.addView(title);
			linearLayout.addView(lineation2);
			linearLayout.addView(optionLayout);

			linearLayout.addView(serialLayout);
			linearLayout.addView(pswLayout);

			linearLayout.addView(title3);

			llout.addView(topBar);
			llout.addView(linearLayout);
			llout.addView(buttonLayout);

			scrollView.addView(llout);

			return scrollView;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	//部品をオレンジ色の角丸枠線で囲む
	private static LinearLayout createBorderedLayout(Context context, View view){
		// The outer layout's 2-pixel padding leaves a ring of its orange radius-7 background
		// visible around the inner white radius-6 layout holding view. view must not already have
		// a parent, or addView throws.
		LinearLayout borderLayout = new LinearLayout(context);
		borderLayout.setGravity(Gravity.CENTER);
		borderLayout.setPadding(2, 2, 2, 2);
		borderLayout.setBackgroundDrawable(createRoundedColorDrawable(7,"#FF8C00"));

		LinearLayout backgroundLayout = new LinearLayout(context);
		backgroundLayout.setGravity(Gravity.CENTER);
		backgroundLayout.setPadding(0, 0, 0, -2);
		// The inner layout fills the outer one, so the orange border shows evenly around it.
		backgroundLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		backgroundLayout.setBackgroundDrawable(createRoundedColorDrawable(6,"#FFFFFF"));
		backgroundLayout.addView(view);

		borderLayout.addView(backgroundLayout);
		return borderLayout;
	}
}
