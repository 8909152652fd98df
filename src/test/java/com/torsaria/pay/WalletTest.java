package com.torsaria.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.torsaria.pay.callback.PayCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.PayServer;

public class WalletTest extends PayTestBase {
	final PayCallback recharge = (c, code, message, amount, balance, order, channel) -> results
			.add(code + " " + message + " " + order + " " + channel);

	long requests(String path) {
		return PayServer.requests.stream().filter(r -> r.startsWith(path + " ")).count();
	}

	@Test
	public void wapsCheckGivesTheBalanceTheServerHolds() throws Exception {
		connect.wapsCheck(activity, (c, balance) -> results.add(balance));
		await(() -> !results.isEmpty());
		assertEquals(Arrays.asList("0.00"), results);
	}

	@Test
	public void wapsCheckWithoutNetworkSaysSoAndSendsNothing() throws Exception {
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		connect.wapsCheck(activity, (c, balance) -> results.add(balance));
		assertEquals("网络连接异常，请检查", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(0, requests("balance"));
	}

	@Test
	public void wapsPayEndsUnpaidWithCodeElevenAndTheServersMessage() throws Exception {
		connect.wapsPay(activity, "W1", "Order W1", 5.00f, "Gold coins", "", "",
				(c, order, code, text, type, amount, goods) -> results.add(order + " " + code + " " + text + " " + type));
		await(() -> !results.isEmpty());
		assertEquals(Arrays.asList("W1 11 余额不足，未支付 5"), results);
		assertEquals(1, requests("payrequest"));
	}

	@Test
	public void rechargeDialogByAlipayEndsInTheStandInsFailure() throws Exception {
		new PayDialogBuilder().showPayDialog(activity, "R1", "Wallet recharge", 0, "Wallet recharge", "", "",
				recharge, 1, Arrays.asList(1, 2, 4, 6), "Alipay");
		Dialog dialog = ShadowDialog.getLatestDialog();
		List<EditText> inputs = new ArrayList<>();
		collect(dialog.getWindow().getDecorView(), inputs);
		inputs.get(0).setText("10");
		click("确    定");
		assertFalse(dialog.isShowing());
		await(() -> "用户取消支付".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("用户取消支付", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void cardRechargePollsOnceAndReportsUnpaid() throws Exception {
		PayConnect.PAY_NAME = "wallet-user";
		clickPay(card("123456789012345", "12345678901234567"));
		await(() -> !results.isEmpty());
		assertEquals(Arrays.asList("11 充值未到账 CARD1 5"), results);
		assertEquals(1, requests("poll"));
	}

	@Test
	public void serialOfWrongLengthIsRefusedBeforeAnythingIsSent() throws Exception {
		clickPay(card("123456789012", "12345678901234567"));
		assertEquals("充值卡序列号或密码位数不正确", ShadowToast.getTextOfLatestToast());
		assertEquals(0, requests("cardquery"));
	}

	View card(String serial, String password) {
		View view = PayViewBuilder.buildPayView(activity, null, "CARD1", "Wallet recharge", 30f, "", "", "", recharge);
		List<EditText> inputs = new ArrayList<>();
		collect(view, inputs);
		inputs.get(0).setText(serial);
		inputs.get(1).setText(password);
		return view;
	}

	static void clickPay(View view) {
		ArrayList<View> pay = new ArrayList<>();
		view.findViewsWithText(pay, "确定支付", View.FIND_VIEWS_WITH_TEXT);
		pay.get(0).performClick();
	}

	static void collect(View view, List<EditText> into) {
		if (view instanceof EditText)
			into.add((EditText) view);
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			collect(((ViewGroup) view).getChildAt(i), into);
	}
}
