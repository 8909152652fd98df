/*
 * Drives the pay SDK's wallet flows under Robolectric and prints what each step produces. Each
 * command calls PayConnect or builds the SDK's dialogs and views directly. It fills fields found
 * by hint or label text, clicks buttons, then calls seen(), which pumps the main looper so
 * background work can post back, and prints any new alert or toast. The recharge commands first
 * make sure PayConnect.PAY_NAME is set. Request counts come from PayServer.requests, whose entries
 * are matched by a name followed by a space. lastDialog and lastToast are shared by every command.
 */
package example;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.torsaria.pay.PayConnect;
import com.torsaria.pay.PayDialogBuilder;
import com.torsaria.pay.PayView;
import com.torsaria.pay.PayViewBuilder;
import com.torsaria.pay.callback.PayCallback;

import java.util.Arrays;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.PayServer;

import static org.robolectric.Shadows.shadowOf;

/** The example's wallet calls: balance, wallet payment, the recharge dialog and the card recharge view. */
class WalletCommands {
	/** The recharge methods as PayDialogBuilder numbers them. */
	static final List<String> METHODS = Arrays.asList("", "bank", "alipay", "", "tenpay", "", "tclbank");
	/**
	 * The alert and toast already printed, kept across commands so a later seen() that finds the
	 * same latest one does not print it again.
	 */
	private static Object lastDialog;
	private static Toast lastToast;

	/**
	 * With network false, the shadow connectivity manager reports no active network before the
	 * balance check runs.
	 */
	static void wapsCheck(Activity activity, PayConnect connect, boolean network) throws Exception {
		if (!network)
			shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
					.setActiveNetworkInfo(null);
		connect.wapsCheck(activity, (context, balance) -> System.out.println("onBalance: " + balance));
		seen();
	}

	static void wapsPay(Activity activity, PayConnect connect, String order, float amount, String product)
			throws Exception {
		connect.wapsPay(activity, order, "Order " + order, amount, product, "", "", (context, orderId, code, text,
				type, paid, goods) -> System.out.println("onPayFinish: order " + orderId + ", code " + code + ", "
						+ text + ", type " + type + ", amount " + paid + ", " + goods));
		seen();
		// Counts every payrequest the server has seen so far, including any sent by earlier
		// commands, not only this payment's.
		System.out.println("wallet payment requests sent: "
				+ PayServer.requests.stream().filter(r -> r.startsWith("payrequest ")).count());
	}

	/**
	 * The recharge dialog, opened on the SDK's pay screen: types the amount, taps OK; a bank
	 * plug-in that it starts answers as the UnionPay stand-in does.
	 */
	static void recharge(Activity activity, PayConnect connect, String amount, String method) throws Exception {
		signIn();
		connect.pay(activity, "RECHARGE1", "Wallet recharge", 1f, "Wallet recharge", "", "", AlipayBankCommands.listener());
		// connect.pay starts PayView with an intent; the shadow activity returns that intent so
		// Robolectric can create and set up the PayView it names.
		PayView payView = Robolectric.buildActivity(PayView.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		// Remembers how many requests came before, so that only this recharge's requests are
		// printed at the end.
		int sent = PayServer.requests.size();
		// types lists the pay type numbers the dialog offers. METHODS.indexOf turns the method
		// name into its number and types.indexOf turns that into a position: "tenpay" gives 4,
		// then position 2; "bank" gives 1, then position 0; an unknown name gives -1.
		List<Integer> types = Arrays.asList(1, 2, 4, 6);
		new PayDialogBuilder().showPayDialog(payView, "RECHARGE1", "Wallet recharge", 0, "Wallet recharge", "", "",
				callback(), types.indexOf(METHODS.indexOf(method)), types, method + " recharge");
		Dialog dialog = ShadowDialog.getLatestDialog();
		System.out.println("recharge dialog showing: " + dialog.isShowing());
		// With no text given, find returns the first EditText in depth-first order, which gets the
		// amount.
		find(dialog.getWindow().getDecorView(), EditText.class, null).setText(amount);
		System.out.println("amount " + amount + ", tap OK");
		// The OK button is matched by its exact label, inner spaces included.
		find(dialog.getWindow().getDecorView(), Button.class, "确    定").performClick();
		seen();
		AlipayBankCommands.answerPlugIn(payView, false);
		seen();
		// Prints, for each request this recharge added, the part before its first space.
		System.out.println("recharge requests: " + PayServer.requests.subList(sent, PayServer.requests.size()).stream()
				.map(r -> r.substring(0, r.indexOf(' '))).toList());
	}

	/** The wallet account the user signed in with on the wallet page, which a recharge needs. */
	private static void signIn() {
		// Keeps an existing account name and fills one in only when none is set.
		if (PayConnect.PAY_NAME == null)
			PayConnect.PAY_NAME = "wallet-user";
	}

	/** The card recharge view in the host's dialog: types serial and password, taps pay. */
	static void cardRecharge(Activity activity, String serial, String password) throws Exception {
		signIn();
		// The card view goes into a plain Dialog the host creates, and CardView.build also
		// receives that dialog.
		Dialog dialog = new Dialog(activity);
		dialog.setContentView(CardView.build(activity, dialog));
		dialog.show();
		// Both fields are found by their hint text and the button by its label.
		find(dialog.getWindow().getDecorView(), EditText.class, "充值卡序列号").setText(serial);
		find(dialog.getWindow().getDecorView(), EditText.class, "充值卡密码").setText(password);
		System.out.println("card serial " + serial + ", password " + password + ", tap pay");
		find(dialog.getWindow().getDecorView(), Button.class, "确定支付").performClick();
		seen();
		System.out.println("recharge status polls: "
				+ PayServer.requests.stream().filter(r -> r.startsWith("poll ")).count());
	}

	/** The host's view of the SDK's card recharge builder. */
	static class CardView extends PayViewBuilder {
		/**
		 * Subclassing PayViewBuilder gives access to its buildPayView, here for order CARD1 of
		 * amount 30.
		 */
		static View build(Activity activity, Dialog dialog) {
			return buildPayView(activity, dialog, "CARD1", "Wallet recharge", 30f, "", "", "", callback());
		}
	}

	/**
	 * Both recharge commands report through this callback, which only prints the seven values it
	 * receives.
	 */
	static PayCallback callback() {
		return (context, code, message, amount, balance, order, channel) -> System.out.println("onPayResult: code "
				+ code + ", " + message + ", amount " + amount + ", balance " + balance + ", order " + order
				+ ", channel " + channel);
	}

	/** Lets the tasks run, printing each dialog and toast as it shows. */
	private static void seen() throws Exception {
		// Runs 100 rounds 50 ms apart, about five seconds, so work on other threads can finish and
		// post back; each round then idles the main looper to run what was posted.
		for (int i = 0; i < 100; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
			// Prints an alert only if it is new and still showing, so dismissed or already-printed
			// alerts are skipped.
			if (alert != null && alert != lastDialog && alert.isShowing()) {
				lastDialog = alert;
				System.out.println("dialog: " + shadowOf(alert).getTitle() + " / " + shadowOf(alert).getMessage());
			}
			if (ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast() != lastToast) {
				lastToast = ShadowToast.getLatestToast();
				System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
			}
		}
	}

	@SuppressWarnings("unchecked")
	private static <T extends View> T find(View view, Class<T> type, String text) {
		// Depth-first search: a view of the wanted type matches when no text is asked for or its
		// text equals it; otherwise its children are searched in order, the first match wins, and
		// null means none was found.
		if (type.isInstance(view) && (text == null || text.equals(text(view))))
			return (T) view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type, text);
				if (found != null)
					return found;
			}
		return null;
	}

	private static String text(View view) {
		// EditTexts are compared by their hint and buttons by their label.
		CharSequence text = view instanceof EditText ? ((EditText) view).getHint() : ((Button) view).getText();
		return text == null ? null : text.toString();
	}
}
