/*
 * Tests PayConnect's Alipay and bank payments against PayServer, using PayTestBase's activity,
 * connection, listener and results list. result is overridden so each reported result reads as
 * order id, code, text and amount. The tests cover an Alipay run, missing credentials, an amount
 * with three decimals, an unusable signing key and an unreadable Alipay answer. They also cover
 * signature checks, bank payments through the UnionPay PayActivity and three outcomes of the bank
 * result broadcast.
 */
package com.torsaria.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Message;

import com.unionpay.uppay.PayActivity;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.PayServer;

public class AlipayBankTest extends PayTestBase {
	/**
	 * Drops the pay type and goods name; order ALI1, code 6001, its text and 0.0 give "ALI1 6001
	 * 用户取消支付 0.0".
	 */
	@Override
	String result(String orderId, int code, String text, int type, float amount, String goods) {
		return orderId + " " + code + " " + text + " " + amount;
	}

	/**
	 * Waits for the newest showing alert dialog that is not a ProgressDialog, then returns its
	 * message. ProgressDialog is itself an AlertDialog, so without the check a loading wait could
	 * be read instead.
	 */
	String dialogMessage() throws InterruptedException {
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
		return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void aliPayEndsInTheStandInsAnswer() throws Exception {
		connect.aliPay(activity, "ALI1", "Order ALI1", 9.99f, "Gold coins", "", "", listener);
		await(() -> !results.isEmpty());
		// The run is expected to end with code 6001 and amount 0.0, even though 9.99 was asked.
		assertEquals("[ALI1 6001 用户取消支付 0.0]", results.toString());
	}

	@Test
	public void orderAnswerWithoutTokensShowsTheMissingCredentialsDialog() throws Exception {
		// Neither the server answer nor PayConnect holds the L and M tokens here. A dialog whose
		// message starts with 缺少 is expected, and no result is reported.
		PayServer.aliTokens = false;
		PayConnect.tokenL = "";
		PayConnect.tokenM = "";
		connect.aliPay(activity, "ALI2", "Order ALI2", 9.99f, "Gold coins", "", "", listener);
		assertTrue(dialogMessage().startsWith("缺少"));
		assertTrue(results.isEmpty());
	}

	@Test
	public void threeDecimalsAreRefusedBeforeAnyRequest() throws Exception {
		// Counts the order requests made so far, those with out_trade_no, so the check below shows
		// that 9.999 added none.
		long orders = PayServer.requests.stream().filter(r -> r.contains("out_trade_no")).count();
		connect.aliPay(activity, "ALI3", "Order ALI3", 9.999f, "Gold coins", "", "", listener);
		assertEquals("金额小数位数输入错误，请保证最多两位小数", dialogMessage());
		assertEquals(orders, PayServer.requests.stream().filter(r -> r.contains("out_trade_no")).count());
	}

	@Test
	public void anUnusableSigningKeyShowsTheErrorToast() throws Exception {
		PayServer.aliTokens = false;
		PayConnect.tokenL = "L0001";
		PayConnect.tokenM = "M0001";
		// L and M are present but N is no usable key, so the test expects
		// PayConfig.ERROR_TOAST_TEXT as the latest toast.
		PayConnect.tokenN = "not a key";
		connect.aliPay(activity, "ALI4", "Order ALI4", 9.99f, "Gold coins", "", "", listener);
		await(() -> PayConfig.ERROR_TOAST_TEXT.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(PayConfig.ERROR_TOAST_TEXT, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anUnreadableAlipayResultIsReportedAsMinusOne() {
		// A message with what 1 and an object that is no Alipay answer goes straight to the
		// handler. The result is expected with an empty order id and text, code -1 and 0.0,
		// printed as "[ -1  0.0]".
		new PayOrderHelper(activity, listener).handler.handleMessage(Message.obtain(null, 1, "garbled"));
		assertEquals("[ -1  0.0]", results.toString());
	}

	@Test
	public void aTamperedOrUnsignedAnswerFailsTheCheck() throws Exception {
		// Signs the data with a fresh RSA pair and puts the public half in tokenO. verify is
		// expected to give 2 for the intact answer. It should give 1 when partner was changed
		// after signing, and 1 when the sign fields are missing.
		KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
		PayConnect.tokenO = Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
		String data = "partner=\"L\"&success=\"true\"";
		String sign = SignatureVerifier.sign(data, Base64.getEncoder().encodeToString(keys.getPrivate().getEncoded()));
		String answer = "resultStatus={9000};memo={};result={" + data + "&sign_type=\"RSA\"&sign=\"" + sign + "\"}";
		assertEquals(2, new ResponseVerifier(answer, "default").verify());
		assertEquals(1, new ResponseVerifier(answer.replace("\"L\"", "\"X\""), "default").verify());
		assertEquals(1, new ResponseVerifier("resultStatus={9000};memo={};result={" + data + "}", "default").verify());
	}

	/** Opens the pay screen, runs bankPay or tclBankPay there and hands back the UnionPay stand-in's answer. */
	void bankPayOnThePayScreen(boolean tcl, boolean userCancels) throws Exception {
		connect.pay(activity, "BANK2", "Order BANK2", 50f, "Gold coins", "", "", listener);
		// pay opens PayView, and that screen is built from the started intent so that bankPay or
		// tclBankPay can run on it.
		PayView payView = Robolectric.buildActivity(PayView.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		if (tcl)
			connect.tclBankPay(payView, "BANK2", "Order BANK2", 600f, "Gold coins", "", "", listener);
		else
			connect.bankPay(payView, "BANK2", "Order BANK2", 50f, "Gold coins", "", "", listener);
		await(() -> shadowOf(payView).peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult started = shadowOf(payView).getNextStartedActivityForResult();
		// Only create runs at first: a cancel presses back on the created plugin, otherwise it is
		// started and resumed.
		ActivityController<PayActivity> plugin = Robolectric.buildActivity(PayActivity.class, started.intent).create();
		if (userCancels)
			plugin.get().onBackPressed();
		else
			plugin.start().resume();
		// The plugin's result code and intent are handed back to PayView as an activity result,
		// and that result becomes the reported outcome.
		shadowOf(payView).receiveResult(started.intent, shadowOf(plugin.get()).getResultCode(),
				shadowOf(plugin.get()).getResultIntent());
	}

	@Test
	public void bankPayReportsThePlugInsFailure() throws Exception {
		bankPayOnThePayScreen(false, false);
		assertTrue(results.toString(), results.contains("BANK2 -1 支付失败 50.0"));
	}

	@Test
	public void tclBankPayCancelComesBackAsCancelled() throws Exception {
		bankPayOnThePayScreen(true, true);
		assertTrue(results.toString(), results.contains("BANK2 -1 支付取消 50.0"));
	}

	/**
	 * Sends the bank result broadcast with tag text. respCode 0000 reports code 0 with
	 * merchantOrderAmt 48.50. Another code is passed on with 0.0. No code at all gives -1 with an
	 * empty text.
	 */
	void bankResult(String codeTag) throws Exception {
		connect.bankPay(activity, "BANK3", "Order BANK3", 50f, "Gold coins", "", "", listener);
		await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
		activity.sendBroadcast(new Intent("com.wppay.bankpay.receiver").putExtra("result",
				codeTag + "<respDesc>desc</respDesc><merchantOrderAmt>48.50</merchantOrderAmt>"));
		await(() -> !results.isEmpty());
	}

	@Test
	public void bankBroadcast0000PaysTheAmount() throws Exception {
		bankResult("<respCode>0000</respCode>");
		assertEquals("[BANK3 0 desc 48.5]", results.toString());
	}

	@Test
	public void bankBroadcastOtherCodeIsPassedOn() throws Exception {
		bankResult("<respCode>1001</respCode>");
		assertEquals("[BANK3 1001 desc 0.0]", results.toString());
	}

	@Test
	public void bankBroadcastWithoutACodeIsAFailure() throws Exception {
		bankResult("");
		assertEquals("[BANK3 -1  0.0]", results.toString());
	}
}
