package com.torsaria.pay;

import java.util.UUID;

/**
 * The one helper behind the code's hidden strings, and the server addresses that the tasks ask for.
 * decode() turns nothing into plain text: it hands its argument back, so an encoded literal serves as
 * the same opaque name everywhere. The addresses are built from PayConfig.serverBase, a setting.
 */
public class StringDecoder {

	/** Whom PayView.onActivityResult tells a bank plug-in's result: 0 the pay listener, 1 a recharge (checkTclResult). */
	public static int mode = 0;
	public static int static_state = 0;

	public static String decode(String text) {
		return text;
	}

	private static String url(String path) {
		return PayConfig.serverBase + "/" + path + "?";
	}

	private static String host() {
		String base = PayConfig.serverBase.substring(PayConfig.serverBase.indexOf("//") + 2);
		return base.indexOf(':') < 0 ? base : base.substring(0, base.indexOf(':'));
	}

	public static String getInitUrl() { return url("init"); }
	public static String getConfirmUrl() { return url("confirm"); }
	public static String getPayResultUrl() { return url("payresult"); }
	public static String getPayRequestUrl() { return url("payrequest"); }
	public static String getOrderResultUrl() { return url("orderresult"); }
	public static String getBalanceUrl() { return PayConfig.serverBase + "/"; }
	public static String getServiceUrl() { return url("service"); }
	public static String getRequestUrl() { return url("request"); }
	public static String getCreateOrderUrl() { return url("createorder"); }
	public static String getSubmitUrl() { return url("submit"); }
	public static String getRechargeUrl() { return url("recharge"); }
	public static String getOrderUrl() { return url("order"); }
	public static String getPayUuidUrl() { return url("payuuid"); }
	public static String getPollUrl() { return url("poll"); }
	public static String orderUrl() { return url("cardorder"); }
	public static String payUrl() { return url("cardpay"); }
	public static String queryUrl() { return url("cardquery"); }
	public static String statusUrl() { return url("status"); }
	public static String getPaySubmitUrl() { return url("paysubmit"); }
	public static String getWxPayUrl() { return url("wxpay"); }

	public static String getAppHost() { return host(); }
	public static String getPayHost() { return host(); }
	public static String getCardHost() { return host(); }
	public static String getBankHost() { return host(); }
	public static String getDefaultHost() { return host(); }

	public static String generateNonce() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	/** Called when the server refuses the cached connect parameters; decode() keeps no cache of its own. */
	public static void clearCache() {
	}
}
