package example;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.torsaria.pay.PayConnect;
import com.torsaria.pay.PayView;

import java.io.InputStream;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.PayServer;

import static org.robolectric.Shadows.shadowOf;

/** The example's Tenpay, WeChat and prepaid card calls, printing what the user sees. */
class TenpayCardCommands {
	private static final Set<Dialog> seen = new HashSet<>();
	private static Object lastToast;

	static void tenPay(Activity activity, PayConnect connect, String order, String amount, String product)
			throws Exception {
		connect.tenPay(activity, order, "Order " + order, Float.parseFloat(amount), product, "", "", CoreCommands.listener());
		show();
	}

	/**
	 * wxPay2 from the SDK's own screen, where the WeChat row shows when the WeChat app is installed
	 * and the amount is at least 1.00: the user taps it (twice), the page's weixin:// link opens the
	 * WeChat stand-in, which returns at once.
	 */
	static void wxPay(Activity activity, PayConnect connect, String order, String amount, String product)
			throws Exception {
		PackageInfo weChat = new PackageInfo();
		weChat.packageName = "com.tencent.mm";
		shadowOf(activity.getPackageManager()).installPackage(weChat);
		connect.pay(activity, order, "Order " + order, Float.parseFloat(amount), product, "", "", CoreCommands.listener());
		PayView payView = Robolectric.buildActivity(PayView.class, shadowOf(activity).getNextStartedActivity()).setup()
				.get();
		show();
		// row prints each row's text and returns the clickable view of the first whose text
		// contains the label.
		View row = row(payView, "微信支付");
		if (row == null) {
			System.out.println("no WeChat row");
			return;
		}
		System.out.println("tap 微信支付, then again at once");
		// Both clicks run before show() idles, so the second lands while the first one's work is
		// still pending.
		row.performClick();
		row.performClick();
		show();
		Dialog page = ShadowDialog.getLatestDialog();
		// When the dialog holds no WebView, or is no longer showing, nothing more is done.
		WebView webView = find(page.getWindow().getDecorView(), WebView.class);
		if (webView == null || !page.isShowing())
			return;
		String url = shadowOf(webView).getLastLoadedUrl();
		String html;
		// Robolectric's WebView renders nothing, so the page is fetched again with URL.openStream
		// and read as UTF-8.
		try (InputStream in = new URL(url).openStream()) {
			html = new String(in.readAllBytes(), "UTF-8");
		}
		System.out.println("WeChat page " + url + ": " + html.replaceAll("<[^>]*>", " ").trim());
		String link = html.replaceAll("(?s).*href=\"(weixin://[^\"]*)\".*", "$1");
		System.out.println("tap the link " + link);
		// Calling the page's WebViewClient directly stands for the tap on the link inside the
		// WebView.
		shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link);
		ShadowActivity.IntentForResult started = shadowOf(payView).getNextStartedActivityForResult();
		System.out.println("left for " + started.intent.getData() + " with request code " + started.requestCode
				+ "; page showing: " + page.isShowing());
		ActivityController<WeChatActivity> weChatApp = Robolectric.buildActivity(WeChatActivity.class, new Intent(started.intent))
				.setup();
		// WeChatActivity's code and null result intent go to payView's onActivityResult, as a
		// return from the other app would.
		shadowOf(payView).receiveResult(started.intent, shadowOf(weChatApp.get()).getResultCode(),
				shadowOf(weChatApp.get()).getResultIntent());
		show();
	}

	/** cardPay: the dialog with its face values; types serial and password, picks a face value, taps pay. */
	static void cardPay(Activity activity, PayConnect connect, String order, String amount, String product,
			String serial, String password, String face) throws Exception {
		// A name set earlier is kept; only a missing one is filled in.
		if (PayConnect.PAY_NAME == null)
			PayConnect.PAY_NAME = "wallet-user";
		connect.cardPay(activity, order, "Order " + order, Float.parseFloat(amount), product, "", "", CoreCommands.listener());
		Dialog dialog = ShadowDialog.getLatestDialog();
		View view = dialog.getWindow().getDecorView();
		Spinner faces = find(view, Spinner.class);
		StringBuilder values = new StringBuilder();
		for (int i = 0; i < faces.getCount(); i++)
			values.append(i).append('=').append(faces.getItemAtPosition(i)).append(' ');
		System.out.println("card dialog, face values: " + values + "selected " + faces.getSelectedItem());
		if (face != null) {
			faces.setSelection(Integer.parseInt(face));
			// The listener is called directly with the new position so the dialog reacts without
			// waiting for a layout pass.
			faces.getOnItemSelectedListener().onItemSelected(faces, null, faces.getSelectedItemPosition(), 0);
			System.out.println("selected " + faces.getSelectedItem());
		}
		// The first EditText in tree order takes the serial and the next one, found by skipping
		// it, the password.
		EditText serialEdit = find(view, EditText.class);
		serialEdit.setText(serial);
		find(view, EditText.class, serialEdit).setText(password);
		System.out.println("serial '" + serial + "', password '" + password + "', tap 确定支付");
		// Counting first lets the loop below print only requests sent from the tap onwards, each
		// up to its first space.
		int sent = PayServer.requests.size();
		button(view, "确定支付").performClick();
		show();
		AlertDialog alert = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
		// Only a showing alert titled 注意 is confirmed; any other alert is left as it is.
		if (alert != null && alert.isShowing() && "注意".contentEquals(shadowOf(alert).getTitle())) {
			System.out.println("tap 确定");
			alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			show();
		}
		for (String request : PayServer.requests.subList(sent, PayServer.requests.size()))
			System.out.println("server got " + request.substring(0, request.indexOf(' ')));
	}

	/** The WeChat app's stand-in: returns at once, without paying. */
	public static class WeChatActivity extends Activity {
		@Override
		protected void onCreate(android.os.Bundle state) {
			super.onCreate(state);
			// RESULT_CANCELED with no result intent, so the caller receives null data.
			setResult(RESULT_CANCELED);
			finish();
		}
	}

	/** The row of the SDK's screen with this label, as the user would tap it. */
	private static View row(PayView payView, String label) {
		ListView list = find(payView.getWindow().getDecorView(), ListView.class);
		// Each row view is built fresh from the adapter and printed, up to the first match; a
		// screen without a ListView gives null.
		for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			String text = texts(row);
			System.out.println("row: " + text);
			if (text.contains(label))
				return clickable(row);
		}
		return null;
	}

	/** Lets the tasks run, printing each dialog and toast as it shows. */
	private static void show() throws Exception {
		// Four HostApp.idle rounds give about four seconds. A dialog is added to seen before its
		// text is checked, so one that is blank on first sight is never printed, even if text
		// appears later.
		for (int i = 0; i < 4; i++) {
			HostApp.idle();
			for (Dialog dialog : ShadowDialog.getShownDialogs())
				if (seen.add(dialog) && !texts(dialog.getWindow().getDecorView()).trim().isEmpty())
					System.out.println("dialog: " + texts(dialog.getWindow().getDecorView()));
			if (ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast() != lastToast) {
				lastToast = ShadowToast.getLatestToast();
				System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
			}
		}
	}

	private static String texts(View view) {
		// EditText and AdapterView are checked before TextView, leaving typed input and list or
		// spinner contents out; EditText is itself a TextView.
		if (view instanceof EditText || view instanceof AdapterView)
			return "";
		if (view instanceof TextView)
			return ((TextView) view).getText() + " ";
		StringBuilder text = new StringBuilder();
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				text.append(texts(((ViewGroup) view).getChildAt(i)));
		return text.toString();
	}

	private static View clickable(View view) {
		// Depth first: the view itself if it has a click listener, otherwise the first such
		// descendant.
		if (view.hasOnClickListeners())
			return view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = clickable(((ViewGroup) view).getChildAt(i));
				if (found != null)
					return found;
			}
		return null;
	}

	private static Button button(View view, String text) {
		if (view instanceof Button && text.contentEquals(((Button) view).getText()))
			return (Button) view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				Button found = button(((ViewGroup) view).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	private static <T extends View> T find(View view, Class<T> type) {
		return find(view, type, null);
	}

	/** The first view of this type under view, other than skip. */
	private static <T extends View> T find(View view, Class<T> type, View skip) {
		// skip is compared by identity, so only that one view is passed over; matches are found
		// depth first.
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
