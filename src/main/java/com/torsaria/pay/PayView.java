/*
 * Activity that shows an order's subject and amount with a list of payment methods, then routes
 * the chosen method to PayConnect or to an in-app fragment. onCreate reads the order and a
 * comma-separated list of numeric pay-type codes from the launching Intent. It removes codes that
 * do not fit the amount, the installed apps or the WeChat app id, and feeds the remaining codes,
 * with labels and icons, to a PayListAdapter. pay maps a code to a PayConnect method, and results
 * come back through the static listeners or through onActivityResult.
 */
package com.torsaria.pay;

import android.app.Activity;
import android.app.Dialog;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayView extends Activity {

	/**
	 * This field and the next three are replaced in each onCreate, so all instances share the
	 * listeners of the latest one.
	 */
	static com.torsaria.pay.callback.PayResultCallback loginResultListener;

	static com.torsaria.pay.callback.PayEventCallback registResultListener;

	static com.torsaria.pay.callback.BalanceCallback checkResultListener;

	static com.torsaria.pay.callback.BalanceUpdateCallback payCheckResultListener;

	public static TextView titleView;

	static LinearLayout contentLayout;

	StringBuffer logBuffer;

	/**
	 * Not set inside this class; it is set through setPayResultListener. Every pay branch and
	 * onActivityResult reports through it.
	 */
	static PayResultListener payResultListener;

	/**
	 * Read through getWxappid. When it is empty, onCreate drops code 7 from the pay list.
	 */
	private static String wxAppId;

	public static com.torsaria.pay.callback.BalanceCallback getCheckResultListener() {
		return checkResultListener;
	}

	public static com.torsaria.pay.callback.PayResultCallback getLoginResultListener() {
		return loginResultListener;
	}

	public static com.torsaria.pay.callback.BalanceUpdateCallback getPayCheckResultListener() {
		return payCheckResultListener;
	}

	public static PayResultListener getPayResultListener() {
		return payResultListener;
	}

	public static com.torsaria.pay.callback.PayEventCallback getRegistResultListener() {
		return registResultListener;
	}

	public static String getWxappid() {
		return wxAppId;
	}

	public static void setCheckResultListener(
			com.torsaria.pay.callback.BalanceCallback checkResultListener) {
		PayView.checkResultListener = checkResultListener;
	}

	public static void setLoginResultListener(
			com.torsaria.pay.callback.PayResultCallback loginResultListener) {
		PayView.loginResultListener = loginResultListener;
	}

	public static void setPayCheckResultListener(
			com.torsaria.pay.callback.BalanceUpdateCallback payCheckResultListener) {
		PayView.payCheckResultListener = payCheckResultListener;
	}

	public static void setPayResultListener(PayResultListener payResultListener) {
		PayView.payResultListener = payResultListener;
	}

	public static void setRegistResultListener(
			com.torsaria.pay.callback.PayEventCallback registResultListener) {
		PayView.registResultListener = registResultListener;
	}

	String orderNo = "";

	String orderDesc = "";

	String subject = "";

	float amount = 0;

	String extraOne = "";

	String extraTwo = "";

	String extraThree = "";

	com.torsaria.pay.callback.DbHelper dbHelper;

	/**
	 * Comma-separated pay-type codes from the Intent, such as "1,2,6". onCreate edits this string
	 * by text replacement before building the list.
	 */
	private String payType = "";

	PayListAdapter payTypeAdapter;

	/**
	 * Row index used by pay. onCreate sets it to the position of code 5 when that code is present.
	 */
	int selectedIndex = 0;

	/**
	 * Reads the code at selectedIndex in types and starts that method. Code 5 opens the in-app
	 * flow only for a positive amount; otherwise it shows a toast meaning "order amount error".
	 * Codes 1, 2, 3, 4, 6 and 8 call the matching PayConnect method, and any other code does
	 * nothing. Results always go to the static getPayResultListener(), not to the listener
	 * parameter.
	 */
	final void pay(Context context, String orderNo, String orderDesc,
			float amount, String subject, String extraOne, String extraTwo,
			PayResultListener payResultListener, int selectedIndex, List types) {
		int type = (Integer) types.get(selectedIndex);
		if (type == 5) {
			// 直接支付
			if (amount <= 0) {
				Toast.makeText(context, "订单金额错误！", Toast.LENGTH_LONG).show();
			} else {
				wapsPay(context, orderNo, orderDesc, amount, subject, extraOne,
						extraTwo, getPayResultListener());
			}
		} else {
			if (type == 1) {
				PayConnect.getInstance(context).bankPay(context, orderNo,
						orderDesc, amount, subject, extraOne, extraTwo,
						getPayResultListener());
			} else if (type == 2) {
				PayConnect.getInstance(context).aliPay(context, orderNo,
						orderDesc, amount, subject, extraOne, extraTwo,
						getPayResultListener());
			} else if (type == 3) {
				PayConnect.getInstance(context).cardPay(context, orderNo,
						orderDesc, amount, subject, extraOne, extraTwo,
						getPayResultListener());
			} else if (type == 4) {
				PayConnect.getInstance(context).tenPay(context, orderNo,
						orderDesc, amount, subject, extraOne, extraTwo,
						getPayResultListener());
			} else if (type == 6) {
				PayConnect.getInstance(context).tclBankPay(context, orderNo,
						orderDesc, amount, subject, extraOne, extraTwo,
						getPayResultListener());
			} else if (type == 8) {
				PayConnect.getInstance(context).wxPay2(context, orderNo,
						orderDesc, amount, subject, extraOne, extraTwo,
						getPayResultListener());
			}
		}
	}

	/**
	 * Forwards to switchContent, passing the static result listener.
	 */
	private void wapsPay(Context context, String orderNo, String orderDesc,
			float amount, String subject, String extraOne, String extraTwo,
			PayResultListener payResultListener) {
		switchContent(context, orderNo, orderDesc, amount, subject, extraOne,
				extraTwo, getPayResultListener());
	}

	/**
	 * Each call returns a new listener bound to this activity.
	 */
	public BalanceUpdateListener getMyBalancePayResultListener() {
		return new BalanceUpdateListener(this);
	}

	public Activity getPayViewContext() {
		return this;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("debug", "========= onActivityResult ========");
		if (requestCode == 8) {
			Log.d("debug", "========= 启动查询 ========");
			Dialog pd = PayConnect.getInstance(this).dialog;
			if (pd != null && pd.isShowing()) {
				pd.cancel();
			}

			String url_result = "http://payment.example/iuuc/resultNotify/getOrderInfo?";
			PayConnect.getInstance(this).getPayResult(this, url_result,
					amount, orderDesc, orderNo, subject, extraTwo, "8", null,
					payResultListener);
		}
		if (data != null) {

			Bundle b = data.getExtras();

			String status = b.getString("pay_result");
			if (status.equalsIgnoreCase(StringDecoder
					.decode(PayConfig.PAY_RESULT_KEY))) {
				// 充值成功
				if (StringDecoder.mode == 0) {
					getPayResultListener().onPayFinish(this, orderNo,
							0, "支付成功",
							6, amount, subject);
				} else if (StringDecoder.mode == 1) {
					PayConnect.getInstance(this).checkTclResult();
				}
			} else if (status.equalsIgnoreCase(StringDecoder
					.decode(PayConfig.PAY_FAILED_KEY))) {
				// 充值失败
				if (StringDecoder.mode == 0) {
					getPayResultListener().onPayFinish(this, orderNo,
							-1, "支付失败",
							6, amount, subject);
				} else if (StringDecoder.mode == 1) {
					PayConnect.getInstance(this).checkTclResult();
				}
			} else if (status.equalsIgnoreCase(StringDecoder
					.decode(PayConfig.PAY_CANCEL_KEY))) {
				// 充值取消
				if (StringDecoder.mode == 0) {
					getPayResultListener().onPayFinish(this, orderNo,
							-1, "支付取消",
							6, amount, subject);
				} else if (StringDecoder.mode == 1) {
					getPayResultListener().onPayFinish(this, orderNo,
							-1, "支付取消",
							6, amount, subject);
				}
			}
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Android requires requestWindowFeature to run before setContentView, or it throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置主题
		ThemeHelper.apply(this);
		logBuffer = new StringBuffer();
		Configuration configuration = getResources().getConfiguration();
		// Only in landscape is the status bar hidden, through the fullscreen window flag.
		if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// 横屏
			// 全屏
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		// Resets PayConnect.isPaying_WX to false every time this screen is created.
		PayConnect.isPaying_WX = false;
		super.onCreate(savedInstanceState);
		// Layout and view ids are looked up by resource name at run time. getIdentifier returns 0
		// when no resource has that name.
		int layout = getResources().getIdentifier(
				StringDecoder.decode(PayConfig.LAYOUT_PAY_VIEW),
				StringDecoder.decode(PayConfig.RES_TYPE_LAYOUT),
				getPackageName());
		setContentView(layout);

		setLoginResultListener(new PayResultListener2(this));

		setRegistResultListener(new NoOpResultListener(this));

		setCheckResultListener(new BalanceListener(this));

		setPayCheckResultListener(new BalanceRefreshListener(this));

		// Order fields come from the launching Intent's extras, under decoded key names.
		Bundle bundle = getIntent().getExtras();
		orderNo = bundle.getString(StringDecoder
				.decode(PayConfig.EXTRA_ORDER_NO));
		orderDesc = bundle.getString(StringDecoder
				.decode(PayConfig.EXTRA_ORDER_DESC));
		amount = bundle.getFloat(StringDecoder.decode(PayConfig.EXTRA_AMOUNT));
		subject = bundle.getString(StringDecoder.decode(PayConfig.EXTRA_SUBJECT));
		extraTwo = bundle.getString(StringDecoder.decode(PayConfig.EXTRA_TWO));
		extraThree = bundle.getString(StringDecoder.decode(PayConfig.EXTRA_THREE));

		payType = bundle.getString(StringDecoder.decode(PayConfig.EXTRA_PAY_TYPE));
		Log.w("debug", "pay_type = " + payType);

		int rootId = getResources().getIdentifier(
				StringDecoder.decode(PayConfig.ID_ROOT),
				StringDecoder.decode(PayConfig.RES_TYPE_ID), getPackageName());

		int contentId = getResources().getIdentifier(
				StringDecoder.decode(PayConfig.ID_CONTENT),
				StringDecoder.decode(PayConfig.RES_TYPE_ID), getPackageName());

		int subjectId = getResources().getIdentifier(
				StringDecoder.decode(PayConfig.ID_SUBJECT_TEXT),
				StringDecoder.decode(PayConfig.RES_TYPE_ID), getPackageName());

		int amountId = getResources().getIdentifier(
				StringDecoder.decode(PayConfig.ID_AMOUNT_TEXT),
				StringDecoder.decode(PayConfig.RES_TYPE_ID), getPackageName());

		int btnBackId = getResources().getIdentifier(
				StringDecoder.decode(PayConfig.ID_BACK_BUTTON),
				StringDecoder.decode(PayConfig.RES_TYPE_ID), getPackageName());

		int listId = getResources().getIdentifier(
				StringDecoder.decode(PayConfig.ID_PAY_LIST),
				StringDecoder.decode(PayConfig.RES_TYPE_ID), getPackageName());

		final int footButtonId = getResources().getIdentifier(
				StringDecoder.decode(PayConfig.ID_FOOT_BUTTON),
				StringDecoder.decode(PayConfig.RES_TYPE_ID), getPackageName());

		LinearLayout rootView = (LinearLayout) findViewById(rootId);
		LinearLayout contentView = (LinearLayout) findViewById(contentId);
		// When the content panel exists, it gets a rounded #FCFCFC background and 1 px padding on
		// each side.
		if (contentView != null) {
			Drawable drawable = RechargeViewBuilder.createRoundedColorDrawable(
					7.0f, "#FCFCFC");
			contentView.setBackgroundDrawable(drawable);
			contentView.setPadding(1, 1, 1, 1);
		}
		rootView.setFocusable(true);

		((TextView) findViewById(subjectId)).setText(subject);
		((TextView) findViewById(amountId)).setText("￥"
				+ PayTools.getDecFormat(amount));
		TextView txtBtnBack = (TextView) findViewById(btnBackId);
		txtBtnBack.setOnClickListener(new CallServiceListener(this));

		ListView list = (ListView) findViewById(listId);
		list.setCacheColorHint(0);
		list.setDividerHeight(0);
		// Maps codes to labels. Codes 1 and 6 both read as UnionPay, 7 and 8 both as WeChat Pay, 2
		// is Alipay, 3 a prepaid card, 4 Tenpay and 5 the balance wallet.
		Map map = new HashMap();
		map.put(1, "银联");
		map.put(2, "支付宝");
		map.put(3, "充值卡");
		map.put(4, "财付通");
		map.put(5, "余额钱包");
		map.put(6, "银联");
		map.put(7, "微信支付");
		map.put(8, "微信支付");
		// When bank codes 1 and 6 are both offered, only one stays. From 500 upward, code 1 is
		// removed and 6 moves to the front; below 500, code 6 is removed. With amount 600, "1,2,6"
		// becomes "2,6", then "2", then "6,2". With amount 100, it becomes "1,2".
		if (payType.contains("1") && payType.contains("6")) {
			if (payType.length() > 1) {
				if (amount >= 500) {
					if (payType.startsWith("1")) {
						payType = payType.replace("1,", "");
					} else {
						payType = payType.replace(",1", "");
					}
					if (!payType.startsWith("6")) {
						payType = payType.replace(",6", "");
						payType = "6,".concat(payType);
					}
				} else {
					if (payType.startsWith("6")) {
						payType = payType.replace("6,", "");
					} else {
						payType = payType.replace(",6", "");
					}
				}
			} else {
				payType = "";
			}
		}
		// For "2,5,8" the split gives [2,5,8], and the binary search finds "5" at index 1, so that
		// row starts out selected.
		if (payType.contains("5")) {
			String arr[] = payType.split(",");
			selectedIndex = Arrays.binarySearch(arr, "5");
		}

		// Code 8 is dropped when the installed-app text lacks the WeChat package name, or when the
		// amount is under 1. Removal takes out "8," when the list starts with 8 and ",8"
		// otherwise, so "2,8" becomes "2".
		if (payType.contains("8")) {

			PayTools paytools = new PayTools(this);
			// 获取已安装应用列表
			String installs = paytools.getInstalled(this);
			String weixinPackage = "com.tencent.mm";

			// 微信支付是否可用
			if (!installs.contains(weixinPackage)) {
				// 微信不可用,从列表中移除微信支付
				if (payType.startsWith("8")) {
					payType = payType.replace("8,", "");
				} else {
					payType = payType.replace(",8", "");
				}

			} else {
				if (amount < 1) {
					// 微信支付有金额门槛,移除
					if (payType.startsWith("8")) {
						payType = payType.replace("8,", "");
					} else {
						payType = payType.replace(",8", "");
					}
				}

			}

		}

		// Below 0.01 the bank code 1 is dropped, and a list holding only "1" becomes empty.
		if (amount < 0.01f) {
			if (payType.contains("1")) {
				// 银联
				if (payType.length() > 1) {
					if (payType.startsWith("1")) {
						payType = payType.replace("1,", "");
					} else {
						payType = payType.replace(",1", "");
					}
				} else {
					payType = "";
				}

			}
		}

		// Code 7 is removed the same way when no WeChat app id is set.
		if (PayTools.isNull(getWxappid()) && payType.contains("7")) {
			if (payType.length() > 1) {
				if (payType.startsWith("7")) {
					payType = payType.replace("7,", "");
				} else {
					payType = payType.replace(",7", "");
				}
			} else {
				payType = "";
			}
		}

		List labels = new ArrayList();
		// An empty list, or the single code "0", leaves labels empty, which triggers the pause
		// dialog below.
		if (!PayTools.isNull(payType) && !"0".equals(payType)) {

			String[] arr;
			if (payType.contains(",")) {
				arr = payType.split(",");
			} else {
				arr = new String[1];
				arr[0] = payType;
			}
			int[] iarr = new int[arr.length];
			List keys = new ArrayList();
			// Each code is parsed with Integer.parseInt, which throws NumberFormatException on
			// non-numeric text. Codes up to map.size(), which is 8, are kept. labels and keys are
			// filled together, so index i in one matches index i in the other.
			for (int i = 0; i < arr.length; i++) {
				iarr[i] = Integer.parseInt(arr[i]);
				if (iarr[i] <= map.size()) {
					labels.add(map.get(iarr[i]));
					keys.add(iarr[i]);
				}

			}

			int bankResId = getResources().getIdentifier(
					StringDecoder.decode(PayConfig.ICON_BANK),
					StringDecoder.decode(PayConfig.RES_TYPE_DRAWABLE),
					getPackageName());

			int alipayResId = getResources().getIdentifier(
					StringDecoder.decode(PayConfig.ICON_ALIPAY),
					StringDecoder.decode(PayConfig.RES_TYPE_DRAWABLE),
					getPackageName());

			int tenpayResId = getResources().getIdentifier(
					StringDecoder.decode(PayConfig.ICON_TENPAY),
					StringDecoder.decode(PayConfig.RES_TYPE_DRAWABLE),
					getPackageName());

			int cardResId = getResources().getIdentifier(
					StringDecoder.decode(PayConfig.ICON_CARD),
					StringDecoder.decode(PayConfig.RES_TYPE_DRAWABLE),
					getPackageName());

			// The resource name is the decoded base with "ps" appended; the replace call
			// contributes an empty string.
			int balanceResId = getResources().getIdentifier(
					StringDecoder.decode(PayConfig.ICON_BALANCE)
							+ "A".replace("A", "") + "ps",
					StringDecoder.decode(PayConfig.RES_TYPE_DRAWABLE),
					getPackageName());

			int balanceResId2 = getResources().getIdentifier(
					StringDecoder.decode(PayConfig.ICON_BANK),
					StringDecoder.decode(PayConfig.RES_TYPE_DRAWABLE),
					getPackageName());

			int weixinpayResId = getResources().getIdentifier(
					StringDecoder.decode(PayConfig.ICON_WECHAT),
					StringDecoder.decode(PayConfig.RES_TYPE_DRAWABLE),
					getPackageName());

			int weixinpayResId2 = getResources().getIdentifier(
					StringDecoder.decode(PayConfig.ICON_WECHAT),
					StringDecoder.decode(PayConfig.RES_TYPE_DRAWABLE),
					getPackageName());

			// Codes 1 and 6 share the bank icon, and codes 7 and 8 share the WeChat icon.
			Map iconMap = new HashMap();
			iconMap.put(1, bankResId);
			iconMap.put(2, alipayResId);
			iconMap.put(3, cardResId);
			iconMap.put(4, tenpayResId);
			iconMap.put(5, balanceResId);
			iconMap.put(6, balanceResId2);
			iconMap.put(7, weixinpayResId);
			iconMap.put(8, weixinpayResId2);

			payTypeAdapter = new PayListAdapter(this, this, labels, keys,
					iconMap);
			list.setAdapter(payTypeAdapter);
			// Sizes the ListView so every row fits. It takes one measured row height, or 70 px if
			// measuring gives 0, adds the divider height (set to 0 above), and multiplies by the
			// row count. Rows of 90 px with 3 keys give 270.
			View listItem = list.getAdapter().getView(0, null, list);
			listItem.measure(0, 0);
			int listHeight = listItem.getMeasuredHeight();
			int dividerHeight = list.getDividerHeight();
			if (listHeight == 0) {
				listHeight = 70;
			}
			listHeight = (listHeight + dividerHeight) * keys.size();
			android.view.ViewGroup.LayoutParams lp = list.getLayoutParams();
			lp.height = listHeight;
			list.setLayoutParams(lp);
		}

		// When no method is usable, a dialog meaning "payment paused, try again later" is shown
		// with a DialogFinishListener on this activity.
		if (labels.size() == 0) {
			PayTools.showDialog(this, "提示", "支付功能暂停，请稍后再试",
					android.R.drawable.ic_dialog_info, new DialogFinishListener(
							this));
		}

		// The footer button is optional; an id of 0 means no resource of that name exists.
		if (footButtonId != 0) {
			Button btn = (Button) findViewById(footButtonId);
			btn.setOnClickListener(new FinishClickListener(this));
		}
		dbHelper = new com.torsaria.pay.callback.DbHelper(this);

	}

	@Override
	protected void onResume() {
		String payName = null;

		new com.torsaria.pay.callback.FileStore(this).syncFiles();

		try {
			payName = PayConnect.PAY_NAME;
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		if (payName != null) {
			try {
				com.torsaria.pay.callback.RequestInfo requestInfo = new com.torsaria.pay.callback.RequestInfo();
				requestInfo.setPayName(PayConnect.PAY_NAME);
				com.torsaria.pay.callback.RequestTask requestTask = new com.torsaria.pay.callback.RequestTask(this, requestInfo,
						new BalanceRefreshListener(this));
				requestTask.execute();

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		super.onResume();
	}

	/**
	 * Shows a loading dialog, adds a PayArguments fragment tagged "df" in a fading transaction,
	 * then dismisses the dialog. commit only schedules the transaction, so dismiss runs before the
	 * transaction is carried out.
	 */
	public void switchContent(Context context, String orderNo,
			String orderDesc, float amount, String subject, String extraOne,
			String extraTwo, PayResultListener payResultListener) {
		// 加载中,请稍后...
		final com.torsaria.pay.callback.LoadingDialog dialog = new com.torsaria.pay.callback.LoadingDialog();
		dialog.show(this, "加载中,请稍后...");

		dialog.setMessage("跳转中...");
		com.torsaria.pay.callback.PayArguments args = com.torsaria.pay.callback.PayArguments.create(context, orderNo, orderDesc,
				amount, subject, extraOne, extraTwo, getPayResultListener());
		String tag = "df";
		FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
		fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		fragmentTransaction.add(args, tag);
		fragmentTransaction.commit();
		dialog.dismiss();
	}

}
