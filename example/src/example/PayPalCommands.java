/*
 * Drives two PayPal library screens under Robolectric. pay builds Host, passes it with the price
 * and description to a_2.a.a, builds the PaymentActivity from the intent Host started for a
 * result, and hands that screen's result code and intent back to Host, whose onActivityResult
 * prints them. info opens FuturePaymentInfoActivity with a scope extra, prints each text view
 * under its content root and clicks the last one.
 */
package example;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.paypal.android.sdk.a.a_2;
import com.paypal.android.sdk.payments.FuturePaymentInfoActivity;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.q;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.robolectric.Shadows.shadowOf;

/** The example host's PayPal commands: `paypal PRICE DESCRIPTION` and `paypalinfo`. */
class PayPalCommands {
	/** The host's screen that starts the payment and prints the result it gets back. */
	public static class Host extends Activity {
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			System.out.println("result: request code " + requestCode + ", "
					+ (resultCode == RESULT_CANCELED ? "cancelled" : "result code " + resultCode));
		}
	}

	static void pay(String price, String description) {
		Host host = Robolectric.buildActivity(Host.class).setup().get();
		try {
			// A NumberFormatException from this call is printed and pay returns before looking for
			// a started activity.
			a_2.a.a(host, price, description);
		} catch (NumberFormatException e) {
			System.out.println("failed: " + e);
			return;
		}
		ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
		System.out.println("started " + started.intent.getComponent().getShortClassName() + " (request code "
				+ started.requestCode + ") with payment " + started.intent.getParcelableExtra("com.paypal.android.sdk.payment"));
		// setup runs PaymentActivity to resumed, and the result code and intent it has set by then
		// go back to host; RESULT_CANCELED prints as cancelled.
		PaymentActivity screen = Robolectric.buildActivity(PaymentActivity.class, started.intent).setup().get();
		shadowOf(host).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	static void info() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FuturePaymentInfoActivity.class)
				.putExtra("com.paypal.details.scope", new q("Future payments: pay later without logging in again"));
		FuturePaymentInfoActivity screen = Robolectric.buildActivity(FuturePaymentInfoActivity.class, intent).setup().get();
		// The first child of android.R.id.content is the layout root; every child of it must be a
		// TextView for the cast below.
		ViewGroup root = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
		View back = null;
		for (int i = 0; i < root.getChildCount(); i++) {
			TextView view = (TextView) root.getChildAt(i);
			System.out.println(view.getClass().getSimpleName() + ": " + view.getText());
			// back ends as the last child, which is the one tapped.
			back = view;
		}
		System.out.println("tap " + ((TextView) back).getText());
		back.performClick();
		System.out.println("screen closed: " + screen.isFinishing());
	}
}
