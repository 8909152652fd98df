package example;

import android.app.Activity;
import android.os.Looper;

import com.torsaria.pay.PayConnect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stub.server.PayServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The example host app: starts the stub payment server, connects with an app id and calls the SDK
 * job named on the command line, then prints what the user would see.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class HostApp {
	static String[] args = new String[] { "connect" };

	@Test
	public void run() throws Exception {
		PayServer.start();
		Activity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
		PayConnect connect = PayConnect.getInstance("APPID1", "pid", activity);
		idle();
		switch (args[0]) {
		// -- commands core --
		// -- commands payview --
		// -- commands alipay-bank --
		// -- commands tenpay-card --
		// -- commands wallet --
		// -- commands share --
		// -- commands paypal --
		default:
			System.out.println("unknown command: " + args[0]);
		}
	}

	/** Lets background tasks finish and their results reach the main thread. */
	static void idle() throws InterruptedException {
		for (int i = 0; i < 20; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	static String arg(int i, String fallback) {
		return args.length > i ? args[i] : fallback;
	}
}
