/*
 * Runs as a JUnit test under RobolectricTestRunner at SDK 35: run starts PayServer, builds one
 * HostActivity, sets up Wi-Fi, gets the PayConnect for APPID1 and idles, then dispatches each
 * command in turn. Values come from the example.args system property split on newlines; the static
 * args field is swapped for each "+"-separated slice so command and arg see only that slice. Every
 * command shares the same activity and PayConnect.
 */
package example;

import android.app.Activity;
import android.os.Looper;

import com.torsaria.pay.PayConnect;

import java.util.Arrays;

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
	/**
	 * Without the property the run does connect; limit -1 keeps trailing empty values, so
	 * "pay\nO1\n" splits into pay, O1 and an empty third value.
	 */
	static String[] args = System.getProperty("example.args", "connect").split("\n", -1);

	@Test
	public void run() throws Exception {
		PayServer.start();
		Activity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
		CoreCommands.wifi(activity);
		PayConnect connect = PayConnect.getInstance("APPID1", "pid", activity);
		idle();
		// commands joined by "+" run one after another in the same app, e.g. alipay + recharge 10 alipay
		String[] all = args;
		// Each pass takes the slice up to the next "+": alipay + recharge 10 alipay runs [alipay]
		// with to = 1, then [recharge, 10, alipay] with to = 5, and from = 6 ends the loop.
		for (int from = 0, to; from < all.length; from = to + 1) {
			to = Arrays.asList(all).subList(from, all.length).indexOf("+");
			to = to < 0 ? all.length : from + to;
			// command and arg read the static args, so it is replaced with the slice before each
			// call.
			args = Arrays.copyOfRange(all, from, to);
			command(activity, connect);
		}
	}

	static void command(Activity activity, PayConnect connect) throws Exception {
		switch (args[0]) {
		case "connect": CoreCommands.connect(activity, connect); break;
		case "confirm": CoreCommands.confirm(connect, arg(1, "ORDER1"), Integer.parseInt(arg(2, "10"))); break;
		case "payresult": CoreCommands.payResult(activity, connect, arg(1, "ORDER1"), Float.parseFloat(arg(2, "12.50")), arg(3, "确定")); break;
		case "close": CoreCommands.close(activity, connect); break;
		// A row is tapped only when the fourth value is "tap"; its row number is the fifth value,
		// 0 by default.
		case "pay": PayViewCommands.pay(activity, connect, arg(1, "ORDER1"), Float.parseFloat(arg(2, "12.50")), arg(3, "Gold coins"),
				"tap".equals(arg(4, "")) ? arg(5, "0") : null); break;
		case "alipay": AlipayBankCommands.aliPay(activity, connect, arg(1, "ALI1"), arg(2, "9.99"), arg(3, "Gold coins")); break;
		case "bankpay": AlipayBankCommands.bankPay(activity, connect, false, arg(1, "BANK1"), arg(2, "50.00"), arg(3, "Gold coins")); break;
		case "tclbankpay": AlipayBankCommands.bankPay(activity, connect, true, arg(1, "TCL1"), arg(2, "600.00"), arg(3, "Gold coins")); break;
		case "bankresult": AlipayBankCommands.bankResult(activity, connect, arg(1, "0000"), arg(2, "50.00")); break;
		case "tenpay": TenpayCardCommands.tenPay(activity, connect, arg(1, "TEN1"), arg(2, "20.00"), arg(3, "Gold coins")); break;
		case "wxpay": TenpayCardCommands.wxPay(activity, connect, arg(1, "WX1"), arg(2, "6.00"), arg(3, "Gold coins")); break;
		case "cardpay": TenpayCardCommands.cardPay(activity, connect, arg(1, "CARD1"), arg(2, "30.00"), arg(3, "Gold coins"),
				arg(4, "123456789012345"), arg(5, "12345678901234567"), arg(6, null)); break;
		case "wapscheck": WalletCommands.wapsCheck(activity, connect, !"nonet".equals(arg(1, ""))); break;
		case "wapspay": WalletCommands.wapsPay(activity, connect, arg(1, "ORDER1"), Float.parseFloat(arg(2, "5.00")), arg(3, "Gold coins")); break;
		case "recharge": WalletCommands.recharge(activity, connect, arg(1, "10"), arg(2, "alipay")); break;
		case "cardrecharge": WalletCommands.cardRecharge(activity, arg(1, "123456789012345"), arg(2, "12345678901234567")); break;
		case "share": app.share.ShareHost.command(activity, arg(1, "types"), arg(2, "2"), arg(3, "Hello"), arg(4, "Greeting")); break;
		case "paypal": PayPalCommands.pay(arg(1, "9.99"), arg(2, "Gold coins")); break;
		case "paypalinfo": PayPalCommands.info(); break;
		default:
			System.out.println("unknown command: " + args[0]);
		}
	}

	/** Lets background tasks finish and their results reach the main thread. */
	static void idle() throws InterruptedException {
		// Twenty 50 ms sleeps give background threads about a second; idling after each runs what
		// they posted to the main looper.
		for (int i = 0; i < 20; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/**
	 * Positions past the end of the slice give fallback, which may be null, as for cardpay's face
	 * value.
	 */
	static String arg(int i, String fallback) {
		return args.length > i ? args[i] : fallback;
	}
}
