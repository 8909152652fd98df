/*
 * Tests PayConnect's connection parameters, its pay type list, the order status check and the
 * confirm request against PayServer. result is overridden to give order id, code and amount. The
 * status tests set an order's paid amount on the server. Unpaid shows a dialog and reports 12 on
 * confirm; paid reports 0 with the amount. Overpaid shows a dialog and reports the paid amount
 * only after confirm; underpaid reports 11 with what was paid.
 */
package com.torsaria.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stub.server.PayServer;

public class ConnectTest extends PayTestBase {
	static final String STATUS_URL = "http://payment.example/iuuc/resultNotify/getOrderInfo?";

	@Override
	String result(String orderId, int code, String text, int type, float amount, String goods) {
		return orderId + " " + code + " " + amount;
	}

	@Test
	public void connectSendsAppIdAndGetsPayTypes() throws Exception {
		assertTrue(connect.getParamsForConnect(activity).contains(PayConfig.PARAM_APP_ID + "=APPID1&"));
		// The pay types arrive asynchronously after connecting, so the test waits for the list
		// before asserting it.
		await(() -> "2,8,6,3,1,4,5".equals(PayConnect.payTypes));
		assertEquals("2,8,6,3,1,4,5", PayConnect.payTypes);
	}

	@Test
	public void connectFromAThreadWithoutALooper() throws Exception {
		// Finishing the activity and closing the connection makes getInstance run again, here on a
		// plain thread without a Looper, and it must still return an instance.
		activity.finish();
		connect.close();
		// A one-element array lets the lambda hand its result out of the thread.
		PayConnect[] made = new PayConnect[1];
		Thread thread = new Thread(() -> made[0] = PayConnect.getInstance(activity));
		thread.start();
		thread.join();
		assertNotNull(made[0]);
	}

	@Test
	public void withoutPhoneStatePermissionTheOtherParametersAreStillSent() {
		// With READ_PHONE_STATE denied, the device, network and screen parameters must still be
		// present.
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
		String params = new PayConnect().getParamsForConnect(activity);
		assertTrue(params, params.contains("device_id=mac") && params.contains("network_type=wifi") && params.contains("screen_width="));
	}

	@Test
	public void unpaidOrderShowsDialogAndReportsCode12() throws Exception {
		connect.getPayResult(activity, STATUS_URL, 12.5f, "desc", "FRESH1", "Gold coins", "", "3", null, listener);
		assertTrue(dialogText().contains("未支付！"));
		click("确定");
		assertEquals("[FRESH1 12 0.0]", results.toString());
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void paidOrderReportsCode0WithAmount() throws Exception {
		PayServer.order("PAID1", 12.5f).paid = 12.5f;
		connect.getPayResult(activity, STATUS_URL, 12.5f, "desc", "PAID1", "Gold coins", "", "3", null, listener);
		await(() -> !results.isEmpty());
		assertEquals("[PAID1 0 12.5]", results.toString());
	}

	@Test
	public void overpaidOrderShowsDialogThenReportsPaidAmount() throws Exception {
		PayServer.order("OVER1", 10f).paid = 15f;
		connect.getPayResult(activity, STATUS_URL, 10f, "desc", "OVER1", "Gold coins", "", "3", null, listener);
		assertTrue(dialogText().contains("15.00"));
		assertTrue(results.isEmpty());
		click("确定");
		assertEquals("[OVER1 0 15.0]", results.toString());
	}

	@Test
	public void underpaidOrderReportsCode11WithThePaidAmount() throws Exception {
		PayServer.order("UNDER1", 10f).paid = 5f;
		connect.getPayResult(activity, STATUS_URL, 10f, "desc", "UNDER1", "Gold coins", "", "3", null, listener);
		await(() -> !results.isEmpty());
		assertEquals("[UNDER1 11 5.0]", results.toString());
	}

	@Test
	public void confirmSendsTradeNumberAndPoints() throws Exception {
		connect.confirm("TRADE7", 30);
		await(() -> PayServer.requests.stream().anyMatch(r -> r.startsWith("confirm ")));
		String request = PayServer.requests.stream().filter(r -> r.startsWith("confirm ")).findFirst().get();
		// The request record holds encrypted fields. Each value is cut out with a regex and
		// decrypted with PayServer.KEY to recover the trade number and the points.
		DesCipher des = new DesCipher(PayServer.KEY);
		assertEquals("TRADE7", des.decrypt(request.replaceAll(".*trade_no=([^,}]*).*", "$1")));
		assertEquals("30", des.decrypt(request.replaceAll(".*[{ ]type=([^,}]*).*", "$1")));
	}

	@Test
	public void connectAnswerWithoutPayTypesFallsBackToAllTypes() {
		// An answer with a result but no pay_type gives true and falls back to the full type list.
		// An answer with pay_type but no result gives false.
		assertTrue(connect.checkPayResult("<response><result>true</result></response>"));
		assertEquals("5,1,2,4,3,6,7,8", PayConnect.payTypes);
		assertTrue(!connect.checkPayResult("<response><pay_type>2</pay_type></response>"));
	}
}
