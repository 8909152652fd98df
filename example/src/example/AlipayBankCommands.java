/*
 * Drives the SDK's alipay and bank payment calls under Robolectric and prints the dialogs, toasts,
 * plug-in answers and listener callbacks a user would meet. After each SDK call, show() sleeps and
 * idles the main looper so background results arrive, and printNew compares what is shown with the
 * seen set and lastToast, which both live across the commands of one run. bankPay must build the
 * PayView from the intent pay() started before it can call bankPay or tclBankPay on it, and
 * answerPlugIn then answers the PayActivity that screen started.
 */
package example;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.torsaria.pay.PayConnect;
import com.torsaria.pay.PayResultListener;
import com.torsaria.pay.PayView;
import com.unionpay.uppay.PayActivity;

import java.util.HashSet;
import java.util.Set;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stub.server.PayServer;

import static org.robolectric.Shadows.shadowOf;

/** The example's calls for Alipay and the bank payments, printing what the user sees. */
class AlipayBankCommands {
	/**
	 * Static, so a dialog printed by an earlier command joined with "+" is not printed again;
	 * lastToast likewise is compared by identity so one toast prints once.
	 */
	private static final Set<Dialog> seen = new HashSet<>();
	private static Object lastToast;

	static void aliPay(Activity activity, PayConnect connect, String order, String amount, String product)
			throws Exception {
		// Counting before the call lets the subList cover only this call's requests: 3 before and
		// 5 after prints 2.
		int sent = PayServer.requests.size();
		connect.aliPay(activity, order, "Order " + order, Float.parseFloat(amount), product, "", "", listener());
		show();
		System.out.println("requests sent: " + PayServer.requests.subList(sent, PayServer.requests.size()).size());
	}

	/** bankPay or tclBankPay from the SDK's own screen; the UnionPay stand-in answers, or the user backs out. */
	static void bankPay(Activity activity, PayConnect connect, boolean tcl, String order, String amount, String product)
			throws Exception {
		connect.pay(activity, order, "Order " + order, Float.parseFloat(amount), product, "", "", listener());
		// Robolectric only records the intent pay() starts, so the PayView is built from it here
		// and setup takes it to resumed; bankPay and tclBankPay are then called on that screen.
		PayView payView = Robolectric.buildActivity(PayView.class, shadowOf(activity).getNextStartedActivity()).setup()
				.get();
		show();
		if (tcl)
			connect.tclBankPay(payView, order, "Order " + order, Float.parseFloat(amount), product, "", "", listener());
		else
			connect.bankPay(payView, order, "Order " + order, Float.parseFloat(amount), product, "", "", listener());
		show();
		// tcl is passed as userCancels, so the tclBankPay path always backs out of the plug-in and
		// the bankPay path lets it answer.
		answerPlugIn(payView, tcl);
		show();
	}

	/** The UnionPay stand-in that activity started answers, or the user backs out first; activity gets the answer. */
	static void answerPlugIn(Activity activity, boolean userCancels) {
		// Each call takes the next start-for-result intent, so the loop drops any that aren't
		// PayActivity and stops on the first that is, or on null once none remain.
		ShadowActivity.IntentForResult started;
		do
			started = shadowOf(activity).getNextStartedActivityForResult();
		while (started != null && !started.intent.getComponent().getClassName().equals(PayActivity.class.getName()));
		if (started == null) {
			System.out.println("no plug-in started");
			return;
		}
		System.out.println("started " + started.intent.getComponent().getClassName() + " tn=" + started.intent.getStringExtra("tn"));
		// The cancel path only creates the plug-in before pressing back; the answer path also
		// starts and resumes it before the result is read.
		ActivityController<PayActivity> plugin = Robolectric.buildActivity(PayActivity.class, started.intent).create();
		if (userCancels) {
			System.out.println("user presses back in the plug-in");
			plugin.get().onBackPressed();
		} else {
			plugin.start().resume();
		}
		Intent result = shadowOf(plugin.get()).getResultIntent();
		System.out.println("plug-in answered pay_result=" + result.getStringExtra("pay_result"));
		// Delivering the plug-in's code and intent to activity's onActivityResult is how the
		// screen that started it learns the answer.
		shadowOf(activity).receiveResult(started.intent, shadowOf(plugin.get()).getResultCode(), result);
	}

	/** bankPay from the host, then the bank result broadcast that its receiver reads. */
	static void bankResult(Activity activity, PayConnect connect, String code, String amount) throws Exception {
		connect.bankPay(activity, "BANK1", "Order BANK1", Float.parseFloat(amount), "Gold coins", "", "", listener());
		show();
		// With code 0000 and amount 50.00 the text is <respCode>0000</respCode><respDesc>bank
		// answer 0000</respDesc><merchantOrderAmt>50.00</merchantOrderAmt>.
		String xml = "<respCode>" + code + "</respCode><respDesc>bank answer " + code + "</respDesc><merchantOrderAmt>"
				+ amount + "</merchantOrderAmt>";
		System.out.println("broadcast com.wppay.bankpay.receiver: " + xml);
		activity.sendBroadcast(new Intent("com.wppay.bankpay.receiver").putExtra("result", xml));
		show();
	}

	/** Lets the tasks run, printing each dialog and toast as it shows. */
	private static void show() throws Exception {
		// 100 rounds of a 10 ms sleep give about a second of real time; each idle runs what
		// background threads posted to the main looper meanwhile, and printNew prints it in order.
		for (int i = 0; i < 100; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
			printNew();
		}
	}

	private static void printNew() {
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			if (seen.add(dialog))
				System.out.println("dialog: " + text(dialog));
		// Only the latest toast is visible here, so a toast replaced within one round is never
		// printed.
		if (ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast() != lastToast) {
			lastToast = ShadowToast.getLatestToast();
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
	}

	private static String text(Dialog dialog) {
		if (dialog instanceof ProgressDialog)
			return "(progress) " + ReflectionHelpers.getField(dialog, "mMessage");
		return dialog instanceof AlertDialog ? shadowOf((AlertDialog) dialog).getTitle() + " / "
				+ shadowOf((AlertDialog) dialog).getMessage() : "";
	}

	static PayResultListener listener() {
		return new PayResultListener() {
			public void onPayFinish(Context context, String orderId, int resultCode, String resultString, int payType,
					float amount, String goodsName) {
				// Printing pending dialogs and toasts first keeps them ahead of the callback line
				// in the output.
				printNew();
				System.out.println("onPayFinish order=" + orderId + " code=" + resultCode + " result=" + resultString
						+ " payType=" + payType + " amount=" + amount + " goods=" + goodsName);
			}
		};
	}
}
