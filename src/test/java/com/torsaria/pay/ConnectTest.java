package com.torsaria.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import stub.server.PayServer;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ConnectTest {
	static final String STATUS_URL = "http://payment.example/iuuc/resultNotify/getOrderInfo?";
	Activity activity;
	PayConnect connect;
	final List<String> results = new ArrayList<>();
	final PayResultListener listener = new PayResultListener() {
		public void onPayFinish(Context c, String orderId, int code, String text, int type, float amount, String goods) {
			results.add(orderId + " " + code + " " + amount);
		}
	};

	@Before
	public void connect() throws Exception {
		PayServer.start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
		connect = PayConnect.getInstance("APPID1", "pid", activity);
	}

	@After
	public void close() {
		activity.finish();
		connect.close();
	}

	static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The texts of the latest dialog, after it shows. */
	static String dialogText() throws InterruptedException {
		await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
	}

	static String texts(View view) {
		String text = view instanceof TextView ? ((TextView) view).getText() + "|" : "";
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			text += texts(((ViewGroup) view).getChildAt(i));
		return text;
	}

	static void click(String label) {
		ArrayList<View> found = new ArrayList<>();
		ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
	}

	@Test
	public void connectSendsAppIdAndGetsPayTypes() throws Exception {
		PayConnect.payTypes = "";
		assertTrue(connect.getParamsForConnect(activity).contains(PayConfig.PARAM_APP_ID + "=APPID1&"));
		await(() -> "2,8,6,3,1,4,5".equals(PayConnect.payTypes));
		assertEquals("2,8,6,3,1,4,5", PayConnect.payTypes);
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
	public void confirmSendsTradeNumberAndPoints() throws Exception {
		connect.confirm("TRADE7", 30);
		await(() -> PayServer.requests.stream().anyMatch(r -> r.startsWith("confirm ")));
		String request = PayServer.requests.stream().filter(r -> r.startsWith("confirm ")).findFirst().get();
		DesCipher des = new DesCipher(PayServer.KEY);
		assertEquals("TRADE7", des.decrypt(request.replaceAll(".*trade_no=([^,}]*).*", "$1")));
		assertEquals("30", des.decrypt(request.replaceAll(".*[{ ]type=([^,}]*).*", "$1")));
	}

	@Test
	public void connectAnswerWithoutPayTypesFallsBackToAllTypes() {
		assertTrue(connect.checkPayResult("<response><result>true</result></response>"));
		assertEquals("5,1,2,4,3,6,7,8", PayConnect.payTypes);
		assertTrue(!connect.checkPayResult("<response><pay_type>2</pay_type></response>"));
	}
}
