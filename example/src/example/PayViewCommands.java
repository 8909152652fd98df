/*
 * Runs pay() and prints the PayView screen it opens: product, amount, list rows, service and close
 * labels, and any dialogs; with a row number it also clicks that row and prints the dialogs, toast
 * and activity that follow. Views are located by resource id name through getIdentifier, and the
 * static seen set makes showDialogs print each dialog once across commands.
 */
package example;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torsaria.pay.PayConnect;
import com.torsaria.pay.PayResultListener;
import com.torsaria.pay.PayView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** The example's pay() call: prints the PayView screen and what tapping a row starts. */
class PayViewCommands {
	/**
	 * Static, so a dialog shown by an earlier command in the same run is not printed again.
	 */
	private static final Set<Dialog> seen = new HashSet<>();

	static void pay(Activity activity, PayConnect connect, String order, float amount, String product, String tap)
			throws Exception {
		connect.pay(activity, order, "Order " + order, amount, product, "", "", new PayResultListener() {
			public void onPayFinish(Context context, String orderId, int code, String text, int type, float amt,
					String goods) {
				System.out.println("onPayFinish order=" + orderId + " code=" + code + " \"" + text + "\" type=" + type
						+ " amount=" + amt + " product=" + goods);
			}
		});
		// Robolectric only records the started intent, so the PayView is built from it and setup
		// takes it to resumed.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		System.out.println("pay() started " + intent.getComponent().getShortClassName());
		PayView payView = Robolectric.buildActivity(PayView.class, intent).setup().get();
		HostApp.idle();
		System.out.println("product: " + text(payView, "pay_subject"));
		System.out.println("amount:  " + text(payView, "pay_amount"));
		ListView list = (ListView) find(payView, "pay_list");
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++)
			System.out.println("row " + i + ": " + adapter.getItem(i));
		System.out.println("service: " + text(payView, "pay_service") + " | close: " + text(payView, "pay_close"));
		showDialogs();
		if (tap == null)
			return;
		int row = Integer.parseInt(tap);
		System.out.println("tap row " + row + ": " + adapter.getItem(row));
		// A fresh row view comes from getView with no view to reuse; the click goes to the first
		// child of its first child, so the row layout must nest that way, and row must be below
		// getCount.
		View item = adapter.getView(row, null, list);
		((ViewGroup) ((ViewGroup) item).getChildAt(0)).getChildAt(0).performClick();
		HostApp.idle();
		showDialogs();
		// The latest toast is not cleared between commands, so one shown before the tap would
		// print here too.
		CharSequence toast = ShadowToast.getTextOfLatestToast();
		if (toast != null)
			System.out.println("toast: " + toast);
		Intent started = shadowOf(payView).getNextStartedActivity();
		if (started != null)
			System.out.println("started " + started.getComponent().getClassName());
	}

	/** Prints the text of each dialog shown since the last call. */
	static void showDialogs() {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (!seen.add(dialog))
				continue;
			List<String> texts = new ArrayList<>();
			collect(dialog.getWindow().getDecorView(), texts);
			System.out.println("dialog: " + String.join(" | ", texts));
		}
	}

	private static void collect(View view, List<String> texts) {
		// Only visible TextViews with text count, buttons included; the walk goes depth first so
		// texts keep view-tree order.
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE
				&& ((TextView) view).getText().length() > 0)
			texts.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), texts);
	}

	private static View find(Activity activity, String name) {
		// Views are looked up by id name in the app's package; getIdentifier returns 0 for a name
		// it doesn't know.
		return activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
	}

	private static String text(Activity activity, String name) {
		return ((TextView) find(activity, name)).getText().toString();
	}
}
