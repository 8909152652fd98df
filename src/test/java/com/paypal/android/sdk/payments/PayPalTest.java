/*
 * Drives payment SDK screens under Robolectric from a plain host activity. It covers a payment
 * begun through a_2.a.a that starts PaymentActivity for result and comes back cancelled, and a
 * price that is not a number. It also covers the future payment info screen with its Back button,
 * and a consent screen started with the caller's request code and configuration.
 */
package com.paypal.android.sdk.payments;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.paypal.android.sdk.a.a_2;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PayPalTest {
	/**
	 * JUnit makes a new instance for each test method, so every test gets its own freshly set up
	 * host.
	 */
	private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void paymentStartsWithRequestCodeOneAndComesBackCancelled() {
		a_2.a.a(host, "9.99", "Gold coins");
		ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
		assertEquals(PaymentActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(a_2.a.a(), started.requestCode);
		// The payment extra's toString is expected to join amount, currency, description and
		// intent, as in "9.99 USD Gold coins (sale)".
		assertEquals("9.99 USD Gold coins (sale)",
				started.intent.getParcelableExtra("com.paypal.android.sdk.payment").toString());
		// The payment screen is built from the started intent and is expected to set
		// RESULT_CANCELED and finish at once.
		PaymentActivity screen = Robolectric.buildActivity(PaymentActivity.class, started.intent).setup().get();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void priceThatIsNoNumberFails() {
		assertThrows(NumberFormatException.class, () -> a_2.a.a(host, "abc", "Gold coins"));
	}

	@Test
	public void infoScreenShowsScopeAndBackClosesIt() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FuturePaymentInfoActivity.class)
				.putExtra("com.paypal.details.scope", new q("details"));
		FuturePaymentInfoActivity screen = Robolectric.buildActivity(FuturePaymentInfoActivity.class, intent).setup().get();
		// The first child under android.R.id.content is the screen's root. Its child 1 is expected
		// to show the scope text and child 2 to be the Back button.
		ViewGroup root = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("details", ((TextView) root.getChildAt(1)).getText().toString());
		Button back = (Button) root.getChildAt(2);
		assertEquals("Back", back.getText().toString());
		back.performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void consentStartsWithCallersRequestCodeAndConfiguration() {
		// This extra on the host's own intent is expected to be carried over into the consent
		// intent, as checked below.
		host.getIntent().putExtra("from", "host");
		PayPalConfiguration configuration = a_2.a.c();
		FuturePaymentConsentActivity.a(host, 7, configuration);
		ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
		assertEquals(FuturePaymentConsentActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(7, started.requestCode);
		assertEquals("host", started.intent.getStringExtra("from"));
		// assertSame requires the very configuration object passed in, not an equal copy.
		assertSame(configuration, started.intent.getParcelableExtra("com.paypal.android.sdk.paypalConfiguration"));
		FuturePaymentConsentActivity screen = Robolectric.buildActivity(FuturePaymentConsentActivity.class, started.intent).setup().get();
		assertEquals(Collections.singleton(d_2.a), screen.b.b);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
	}
}
