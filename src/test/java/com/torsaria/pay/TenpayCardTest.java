/*
 * Runs tenPay, wxPay2 and cardPay against the local PayServer and checks what the shared listener
 * records, or what dialogs and toasts show. Each result is recorded as "order code text type
 * amount goods". The find helper searches the view tree depth first for the first view of a type,
 * and can skip one given view so that the second EditText of a dialog can be reached.
 */
package com.torsaria.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.PayServer;

public class TenpayCardTest extends PayTestBase {
	@Test
	public void tenPayEndsInTheStandInsFailure() throws Exception {
		// The code -2 and text 支付失败 are what PayServer's paysubmit path answers.
		connect.tenPay(activity, "TEN1", "Order TEN1", 20f, "Gold coins", "", "", listener);
		await(() -> !results.isEmpty());
		assertEquals("[TEN1 -2 支付失败 4 20.0 Gold coins]", results.toString());
	}

	@Test
	public void wxPay2ShowsThePageAndQueriesTheResultOnReturn() throws Exception {
		PackageInfo weChat = new PackageInfo();
		weChat.packageName = "com.tencent.mm";
		shadowOf(activity.getPackageManager()).installPackage(weChat);
		connect.pay(activity, "WX1", "Order WX1", 6f, "Gold coins", "", "", listener);
		PayView payView = Robolectric.buildActivity(PayView.class, shadowOf(activity).getNextStartedActivity()).setup()
				.get();
		connect.wxPay2(payView, "WX1", "Order WX1", 6f, "Gold coins", "", "", listener);
		// The dialog appears only after the server's wxpay answer arrives, so await polls for it.
		await(() -> connect.dialog != null);
		WebView webView = find(connect.dialog.getWindow().getDecorView(), WebView.class, null);
		// The page URL is the pay_url from PayServer's wxpay answer, serverBase +
		// "/wxpage?order=WX1".
		assertTrue(shadowOf(webView).getLastLoadedUrl().endsWith("/wxpage?order=WX1"));
		// The WebViewClient is called directly with the page link's weixin URI, as though the user
		// had tapped it. The pay screen is then expected to start the WeChat app for a result,
		// with that URI and request code 8.
		shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "weixin://wap/pay?order=WX1");
		ShadowActivity.IntentForResult weChatApp = shadowOf(payView).getNextStartedActivityForResult();
		assertEquals("weixin://wap/pay?order=WX1 8", weChatApp.intent.getDataString() + " " + weChatApp.requestCode);
		// A cancelled return makes the SDK query the order, which PayServer holds unpaid.
		shadowOf(payView).receiveResult(weChatApp.intent, Activity.RESULT_CANCELED, null);
		await(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("未支付"));
		// await returns quietly after about three seconds whether or not its condition holds, so
		// this assert is what actually fails the test.
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("未支付！"));
	}

	@Test
	public void wxPay2RefusesAThreeDecimalPriceAndASecondPaymentWhileOneRuns() throws Exception {
		// 6.005 has three decimals and is refused with a dialog.
		connect.wxPay2(activity, "WX2", "Order WX2", 6.005f, "Gold coins", "", "", listener);
		assertEquals("金额小数位数输入错误，请保证最多两位小数",
				String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
		connect.wxPay2(activity, "WX3", "Order WX3", 6f, "Gold coins", "", "", listener);
		await(() -> PayServer.requests.stream().anyMatch(r -> r.startsWith("wxpay ")));
		assertTrue(PayServer.requests.stream().anyMatch(r -> r.startsWith("wxpay ")));
		// This counts the requests after the first payment's wxpay request; the second payment
		// made while that one runs must add none.
		int sent = PayServer.requests.size();
		connect.wxPay2(activity, "WX4", "Order WX4", 6f, "Gold coins", "", "", listener);
		// Idling the main looper lets the posted toast show.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("正在提交支付，请稍后", ShadowToast.getTextOfLatestToast());
		assertEquals(sent, PayServer.requests.size());
	}

	@Test
	public void cardPaySendsTheCardAndReportsTheStandInsAnswer() throws Exception {
		PayConnect.PAY_NAME = "wallet-user";
		connect.cardPay(activity, "CARD1", "Order CARD1", 30f, "Gold coins", "", "", listener);
		// The dialog shows the amount as the float's text, "￥30.0", not with two decimals. texts()
		// ends each TextView's text with "|".
		assertTrue(dialogText().contains("支付金额：|￥30.0|"));
		enterCard("123456789012345", "12345678901234567");
		await(() -> !results.isEmpty());
		assertEquals("[CARD1 11 充值未到账 3 30.0 Gold coins]", results.toString());
	}

	@Test
	public void cardSerialAndPasswordLengthsAndFaceValue() throws Exception {
		connect.cardPay(activity, "CARD2", "Order CARD2", 300f, "Gold coins", "", "", listener);
		enterCard("", "12345678");
		assertEquals("请输入充值卡序列号及密码", ShadowToast.getTextOfLatestToast());
		// Lengths 15/17 and 10/8 pass the length check, but a 12-digit serial with a 17-digit
		// password does not.
		enterCard("123456789012", "12345678901234567");
		assertEquals("充值卡序列号或密码位数不正确", ShadowToast.getTextOfLatestToast());
		// The card lengths are accepted, but a price of 300 brings the face-value question.
		enterCard("1234567890", "12345678");
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您所选的充值卡面额不够用于支付，是否继续支付。", String.valueOf(shadowOf(alert).getMessage()));
	}

	/**
	 * Assumes the dialog's first EditText is the serial and the next one is the password, and
	 * clicks the first Button found.
	 */
	void enterCard(String serial, String password) {
		View view = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		EditText serialEdit = find(view, EditText.class, null);
		serialEdit.setText(serial);
		find(view, EditText.class, serialEdit).setText(password);
		find(view, Button.class, null).performClick();
	}

	/**
	 * The search is pre-order and returns null when nothing matches. skip excludes only that one
	 * instance, not other views of the same type.
	 */
	static <T extends View> T find(View view, Class<T> type, View skip) {
		if (type.isInstance(view) && view != skip)
			return type.cast(view);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type, skip);
				if (found != null)
					return found;
			}
		return null;
	}
}
