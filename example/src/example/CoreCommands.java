/*
 * Runs the SDK's connect, confirm, pay-result query and close calls and prints their traces: log
 * lines, requests PayServer recorded, dialog texts and started activities. wifi gives the shadow
 * ConnectivityManager a connected Wi-Fi network. confirm and payResult call HostApp.idle so
 * background work finishes before PayServer.requests or the latest dialog is read, and payResult
 * walks the dialog's view tree to print it and find the button to click.
 */
package example;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.torsaria.pay.DesCipher;
import com.torsaria.pay.PayConnect;
import com.torsaria.pay.PayResultListener;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import stub.server.PayServer;

import static org.robolectric.Shadows.shadowOf;

/** The example's calls for connect, confirm, the pay-result query and close. */
class CoreCommands {
	/** The address the SDK's own screen queries an order's status at. */
	static final String STATUS_URL = "http://payment.example/iuuc/resultNotify/getOrderInfo?";

	/** The host device's network: a connected Wi-Fi, named as a device names it. */
	static void wifi(Context context) {
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		// Reflection writes the private mTypeName, the value getTypeName returns for this
		// NetworkInfo.
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
	}

	static void connect(Activity activity, PayConnect connect) {
		// Only the first space-separated word of each message logged under the tag "pay_type=" is
		// printed.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("pay_type="))
			System.out.println("pay types from the server: " + item.msg.split(" ")[0]);
		System.out.println("connect parameters: " + connect.getParamsForConnect(activity));
		System.out.println("device id: " + connect.getDeviceId(activity));
	}

	static void confirm(PayConnect connect, String order, int points) throws Exception {
		connect.confirm(order, points);
		HostApp.idle();
		for (String request : PayServer.requests)
			if (request.startsWith("confirm ")) {
				// The group captures the value after trade_no= up to the next comma or closing
				// brace; type= must follow { or a space so a longer key ending in type= is not
				// matched.
				String trade = request.replaceAll(".*trade_no=([^,}]*).*", "$1");
				String type = request.replaceAll(".*[{ ]type=([^,}]*).*", "$1");
				// Both fields are read back through DesCipher with PayServer.KEY, giving the order
				// number and points as sent.
				System.out.println("server got confirm: trade number " + new DesCipher(PayServer.KEY).decrypt(trade)
						+ ", points " + new DesCipher(PayServer.KEY).decrypt(type));
			}
	}

	static void payResult(Activity activity, PayConnect connect, String order, float amount, String click)
			throws Exception {
		connect.getPayResult(activity, STATUS_URL, amount, "Order " + order, order, "Gold coins", "", "3", null,
				listener());
		// Idling lets the query's background work post its dialog before getLatestDialog looks.
		HostApp.idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog == null || !dialog.isShowing()) {
			System.out.println("no dialog");
			return;
		}
		System.out.println("dialog:");
		// print returns null when no button's text equals click, and then nothing is clicked.
		Button target = print(dialog.getWindow().getDecorView(), click, null);
		if (target == null)
			return;
		System.out.println("click " + click);
		target.performClick();
		HostApp.idle();
		System.out.println("dialog showing: " + dialog.isShowing());
		Intent next = shadowOf(activity).getNextStartedActivity();
		if (next != null)
			System.out.println("started " + next.getComponent().getShortClassName() + " " + next.getExtras());
	}

	static void close(Activity activity, PayConnect connect) {
		activity.finish();
		connect.close();
		// Prints true when getInstance returns an object other than the closed connect.
		System.out.println("closed; the next connect makes a new instance: " + (PayConnect.getInstance(activity) != connect));
	}

	/** Prints the texts and buttons under view, returns the button whose text is click. */
	private static Button print(View view, String click, Button found) {
		// Button is tested before TextView because it is a TextView subclass; when several buttons
		// match, the last one in tree order is returned.
		if (view instanceof Button) {
			System.out.println("  [" + ((Button) view).getText() + "]");
			return ((Button) view).getText().toString().equals(click) ? (Button) view : found;
		}
		if (view instanceof TextView)
			System.out.println("  " + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				found = print(((ViewGroup) view).getChildAt(i), click, found);
		return found;
	}

	static PayResultListener listener() {
		return new PayResultListener() {
			public void onPayFinish(Context context, String orderId, int resultCode, String resultString, int payType,
					float amount, String goodsName) {
				System.out.println("onPayFinish order=" + orderId + " code=" + resultCode + " result=" + resultString
						+ " payType=" + payType + " amount=" + amount + " goods=" + goodsName);
			}
		};
	}
}
