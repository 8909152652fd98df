/*
 * Covers the wallet: checking the balance, paying from it, and recharging by bank, Alipay, Tenpay,
 * TCL bank or prepaid card, plus the result parsing of the recharge tasks. Recharges are started
 * through PayDialogBuilder or PayViewBuilder directly; some tasks are built by hand with a canned
 * answer and only their handlers are called. Traffic is checked by counting PayServer.requests
 * entries whose path matches. PayServer never marks an order paid, so each flow here ends unpaid,
 * cancelled or failed.
 */
package com.torsaria.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.torsaria.pay.callback.PayCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.PayServer;

public class WalletTest extends PayTestBase {
	/**
	 * Records each recharge outcome as "code message order channel".
	 */
	final PayCallback recharge = (c, code, message, amount, balance, order, channel) -> results
			.add(code + " " + message + " " + order + " " + channel);

	/**
	 * Entries read "path {params}", so matching on the path plus a space keeps "status" from
	 * counting "payresult" or other longer paths.
	 */
	long requests(String path) {
		return PayServer.requests.stream().filter(r -> r.startsWith(path + " ")).count();
	}

	@Test
	public void wapsCheckGivesTheBalanceTheServerHolds() throws Exception {
		// An unknown session has the PayServer default balance of "0.00".
		connect.wapsCheck(activity, (c, balance) -> results.add(balance));
		await(() -> !results.isEmpty());
		assertEquals(Arrays.asList("0.00"), results);
	}

	@Test
	public void wapsCheckWithoutNetworkSaysSoAndSendsNothing() throws Exception {
		// With no active network, the check must stop at the dialog before any balance request is
		// sent.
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
		// Code 11 and its text come from PayServer's orderresult answer for an unpaid order.
		assertEquals(Arrays.asList("W1 11 余额不足，未支付 5"), results);
		assertEquals(1, requests("payrequest"));
	}

	/** Types the amount into the recharge dialog for a method (1 bank, 2 Alipay, 4 Tenpay, 6 TCL bank) and taps OK. */
	void recharge(Activity context, String amount, int method) {
		// The method number is turned into an index into types; for example 2 (Alipay) gives index
		// 1 and 6 gives index 3.
		List<Integer> types = Arrays.asList(1, 2, 4, 6);
		new PayDialogBuilder().showPayDialog(context, "R1", "Wallet recharge", 0, "Wallet recharge", "", "", recharge,
				types.indexOf(method), types, "");
		Dialog dialog = ShadowDialog.getLatestDialog();
		List<EditText> inputs = new ArrayList<>();
		collect(dialog.getWindow().getDecorView(), inputs);
		// Masking with TYPE_MASK_CLASS keeps only the class bits, so extra flags such as decimal
		// do not break the numeric check.
		assertEquals(InputType.TYPE_CLASS_NUMBER, inputs.get(0).getInputType() & InputType.TYPE_MASK_CLASS);
		inputs.get(0).setText(amount);
		// The OK label carries four spaces, exactly as the dialog shows it.
		click("确    定");
		assertFalse(dialog.isShowing());
	}

	/**
	 * await gives up quietly after about three seconds, so the value returned is what the caller's
	 * assert compares.
	 */
	static String toast(String expected) throws InterruptedException {
		await(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void rechargeByAlipayCreatesTheOrderAndEndsInTheStandInsFailure() throws Exception {
		// an Alipay payment first: its order answer carries the Alipay tokens
		connect.aliPay(activity, "A1", "Order A1", 1f, "Gold coins", "", "", listener);
		await(() -> !results.isEmpty());
		PayConnect.PAY_NAME = "wallet-user";
		// The Alipay PayTask here answers status 6001 with the memo 用户取消支付, and that memo is the
		// toast expected below.
		recharge(activity, "10", 2);
		assertEquals("用户取消支付", toast("用户取消支付"));
		assertEquals(1, requests("submit"));
	}

	@Test
	public void rechargeWithoutAWalletAccountStopsAfterTheOrder() throws Exception {
		// With no wallet account name, the recharge stops after the order and never sends submit.
		PayConnect.PAY_NAME = null;
		recharge(activity, "10", 2);
		assertEquals("网络异常！请您尝试重新进入支付系统或稍后支付！", toast("网络异常！请您尝试重新进入支付系统或稍后支付！"));
		assertEquals(0, requests("submit"));
	}

	@Test
	public void rechargeByTenpayReportsTheRefusedPayment() throws Exception {
		PayConnect.PAY_NAME = "wallet-user";
		// PayServer's paysubmit answers code -2 with 支付失败, which shows as the toast.
		recharge(activity, "20", 4);
		assertEquals("支付失败", toast("支付失败"));
		assertEquals(1, requests("paysubmit"));
	}

	@Test
	public void tclRechargeOnThePayScreenAsksTheServerAfterThePlugIn() throws Exception {
		connect.pay(activity, "P1", "Order P1", 1f, "Gold coins", "", "", listener);
		PayView payView = Robolectric.buildActivity(PayView.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		shadowOf(activity).getNextStartedActivityForResult(); // the pay screen's own start
		recharge(payView, "20", 6);
		// peek waits without taking the plug-in's start, so the next line can still take it.
		await(() -> shadowOf(payView).peekNextStartedActivityForResult() != null);
		Intent plugin = shadowOf(payView).getNextStartedActivityForResult().intent;
		// After the plug-in answers "fail", the SDK asks the server for status, which answers
		// 充值未到账 for the unpaid order.
		shadowOf(payView).receiveResult(plugin, Activity.RESULT_OK, new Intent().putExtra("pay_result", "fail"));
		assertEquals("充值未到账", toast("充值未到账"));
		assertEquals(1, requests("status"));
	}

	@Test
	public void tclRechargeResultKeepsEveryGroupOfTheBalance() {
		// The task is built directly and given a canned response, and handleQueryResult(true)
		// parses it without any network. A true result is expected as code 0, and "1,234,567.00"
		// must come back as "1234567.00", with every group separator removed, not just the first.
		QueryResultTask task = new QueryResultTask(connect, activity,
				(c, code, message, amount, balance, order, channel) -> results.add(code + " " + balance), "M1", "R1");
		task.response = "<response><result>true</result><message>ok</message><amount>10</amount>"
				+ "<balance>1,234,567.00</balance></response>";
		task.handleQueryResult(true);
		assertEquals(Arrays.asList("0 1234567.00"), results);
	}

	@Test
	public void bankRechargeBroadcastAsksTheServerForTheRecharge() throws Exception {
		// A bank recharge is expected to start the UnionPay plug-in for a result, and the test
		// waits until that start is seen.
		recharge(activity, "50", 1);
		await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
		// The broadcast imitates the plug-in's answer; with respCode 0000 the SDK is expected to
		// send one recharge query.
		activity.sendBroadcast(new Intent("com.wppay.bankpay.receiver").putExtra("result",
				"<respCode>0000</respCode><respDesc>ok</respDesc><merchantOrderAmt>50</merchantOrderAmt>"));
		await(() -> requests("recharge") > 0);
		assertEquals(1, requests("recharge"));
	}

	@Test
	public void bankRechargeBroadcastWithoutACodeIsAFailure() throws Exception {
		recharge(activity, "50", 1);
		await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
		// With no respCode, the answer counts as a failure, and afterwards no BankPayReceiver2 may
		// remain registered.
		activity.sendBroadcast(new Intent("com.wppay.bankpay.receiver").putExtra("result", "<respDesc>desc</respDesc>"));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(shadowOf(activity.getApplication()).getRegisteredReceivers().stream()
				.anyMatch(r -> r.getBroadcastReceiver() instanceof BankPayReceiver2));
	}

	@Test
	public void cardRechargePollsOnceAndReportsUnpaid() throws Exception {
		PayConnect.PAY_NAME = "wallet-user";
		View view = card("123456789012345", "12345678901234567");
		// The card view shows the amount 30 as "￥30.0".
		assertTrue(texts(view).contains("支付金额：|￥30.0|"));
		clickPay(view);
		await(() -> !results.isEmpty());
		// One poll is expected, ending in code 11 unpaid for CARD1 on channel 5.
		assertEquals(Arrays.asList("11 充值未到账 CARD1 5"), results);
		assertEquals(1, requests("poll"));
	}

	@Test
	public void unreadableRechargeStatusClosesTheProgressAndSaysSo() {
		ProgressDialog progress = new ProgressDialog(activity);
		progress.show();
		// The task is built directly with a shown progress dialog. Given an answer that is not a
		// document, handleResult must close the progress and show the toast.
		PollRechargeTask task = new PollRechargeTask(connect, "T1", activity, "CARD1", "3", "", "30", "", recharge, progress);
		task.result = "not a document";
		task.handleResult(true);
		assertFalse(progress.isShowing());
		assertEquals("获取充值状态失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void serialOfWrongLengthIsRefusedBeforeAnythingIsSent() throws Exception {
		// A 12-digit serial must be refused before any cardquery request is sent.
		clickPay(card("123456789012", "12345678901234567"));
		assertEquals("充值卡序列号或密码位数不正确", ShadowToast.getTextOfLatestToast());
		assertEquals(0, requests("cardquery"));
	}

	/**
	 * collect walks the view in pre-order, so the first EditText is taken as the serial and the
	 * second as the password.
	 */
	View card(String serial, String password) {
		View view = PayViewBuilder.buildPayView(activity, null, "CARD1", "Wallet recharge", 30f, "", "", "", recharge);
		List<EditText> inputs = new ArrayList<>();
		collect(view, inputs);
		inputs.get(0).setText(serial);
		inputs.get(1).setText(password);
		return view;
	}

	/**
	 * Clicks the first view whose text contains the pay label.
	 */
	static void clickPay(View view) {
		ArrayList<View> pay = new ArrayList<>();
		view.findViewsWithText(pay, "确定支付", View.FIND_VIEWS_WITH_TEXT);
		pay.get(0).performClick();
	}

	/**
	 * Gathers every EditText in pre-order.
	 */
	static void collect(View view, List<EditText> into) {
		if (view instanceof EditText)
			into.add((EditText) view);
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			collect(((ViewGroup) view).getChildAt(i), into);
	}
}
