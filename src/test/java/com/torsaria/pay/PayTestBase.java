package com.torsaria.pay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import stub.server.PayServer;

/** An activity on Wi-Fi connected to the stub server, and the helpers the pay tests share. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public abstract class PayTestBase {
	Activity activity;
	PayConnect connect;
	final List<String> results = new ArrayList<>();
	final PayResultListener listener = (c, orderId, code, text, type, amount, goods) -> results
			.add(result(orderId, code, text, type, amount, goods));

	/** What {@link #listener} records in {@link #results}; tests that check fewer fields override it. */
	String result(String orderId, int code, String text, int type, float amount, String goods) {
		return orderId + " " + code + " " + text + " " + type + " " + amount + " " + goods;
	}

	@Before
	public void connect() throws Exception {
		PayServer.start();
		PayConnect.isPaying_WX = false;
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Robolectric's network has no type name, which the SDK reads
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
		PayConnect.payTypes = "";
		connect = PayConnect.getInstance("APPID1", "pid", activity);
		await(() -> !"".equals(PayConnect.payTypes));
		PayServer.requests.clear();
	}

	@After
	public void close() {
		PayServer.aliTokens = true;
		activity.finish();
		connect.close();
	}

	/** Idles the main looper until done holds, for at most about three seconds. */
	static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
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

	/** Clicks the first view of the latest dialog that shows label. */
	static void click(String label) {
		ArrayList<View> found = new ArrayList<>();
		ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
	}
}
