package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Stand-in for the payment server, a billing service that is not rebuilt. It listens on this
 * machine only (the hosts the code names resolve here through -Djdk.net.hosts.file), reads the
 * parameters the SDK sends (DES-encoded with the client's key where the client encodes them) and
 * answers in the XML or JSON each task parses. It accepts connects and creates orders; every
 * payment it is asked about stays unpaid: only test code changes an order's paid amount.
 */
public class PayServer {

	/** The client's DES key for request parameters, taken as the same opaque literal. */
	public static final String KEY = "5qNBMgKfurbO63QyiPnRyQ==";
	public static final int PORT = 80;

	/** An order the server knows; paid stays 0 unless a test sets it. */
	public static class Order {
		public final String id;
		public final float amount;
		public volatile float paid;

		Order(String id, float amount) {
			this.id = id;
			this.amount = amount;
		}
	}

	public static final Map<String, Order> orders = new ConcurrentHashMap<>();
	/** Every request as path and parameters, newest last, for the example's and tests' output. */
	public static final java.util.List<String> requests = new java.util.concurrent.CopyOnWriteArrayList<>();
	private static HttpServer server;

	public static synchronized void start() throws IOException {
		if (server != null)
			return;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
		server.createContext("/", PayServer::handle);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
	}

	public static Order order(String id, float amount) {
		return orders.computeIfAbsent(id == null ? "" : id, k -> new Order(k, amount));
	}

	private static void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring(1);
		String query = exchange.getRequestURI().getRawQuery();
		String body = read(exchange.getRequestBody());
		Map<String, String> p = new HashMap<>();
		parse(query, p);
		parse(body, p);
		requests.add(path + " " + p);
		String answer = route(path, p);
		byte[] bytes = (answer == null ? "" : answer).getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
		exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toString("UTF-8");
	}

	private static void parse(String text, Map<String, String> into) throws IOException {
		if (text == null)
			return;
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
	}

	/** A parameter the client DES-encoded, decoded with the same key. */
	static String des(Map<String, String> p, String name) {
		String value = p.get(name);
		if (value == null || value.isEmpty())
			return "";
		try {
			return new com.torsaria.pay.DesCipher(KEY).decrypt(value);
		} catch (Exception e) {
			return "";
		}
	}

	static String route(String path, Map<String, String> p) {
		switch (path) {
		case "connect":
			return connect(p);
		case "init":
			return aliOrder(p);
		case "confirm":
			return "0";
		case "payresult":
			return "<response><result_code>0</result_code></response>";
		case "iuuc/resultNotify/getOrderInfo":
			return orderStatus(p);
		case "order":
			return bankOrder(p);
		case "payuuid":
			return "<response><code>0000</code><pay_uuid>" + java.util.UUID.randomUUID() + "</pay_uuid></response>";
		case "recharge":
			return recharge(p);
		case "service":
			return "<response><status>0000</status><message>ok</message><trade_id>tp" + System.nanoTime()
					+ "</trade_id><trade_info>tenpay</trade_info></response>";
		case "paysubmit":
			return "{\"code\":\"-2\",\"msg\":\"支付失败\",\"extra\":\"\"}";
		case "wxpay":
			return "<response><status>0000</status><pay_url>" + com.torsaria.pay.PayConfig.serverBase + "/wxpage?order=" + order(des(p, "order_id"),
					Float.parseFloat("0" + des(p, "amount"))).id + "</pay_url></response>";
		case "wxpage":
			return "<html><body><p>微信支付</p><a href=\"weixin://wap/pay?order=" + p.get("order") + "\">打开微信支付</a></body></html>";
		case "cardquery":
			return "<response><status>1</status><message>充值卡已受理</message></response>";
		case "cardpay":
			return "<response><status>1</status><result>0000</result><message>ok</message><pay_uuid>" + java.util.UUID.randomUUID()
					+ "</pay_uuid><save_balance>0</save_balance><card_types>3</card_types></response>";
		case "cardorder":
			return "<response><result>0000</result><pay_uuid>" + java.util.UUID.randomUUID() + "</pay_uuid></response>";
		case "balance":
			return balance(p);
		case "payrequest":
			return payRequest(p);
		case "orderresult":
			return orderResult(p);
		case "createorder":
			return "<response><rsa>" + walletDes(KEY) + "</rsa><min_money>" + walletDes("0.01")
					+ "</min_money><max_money>" + walletDes("5000") + "</max_money><per_one>true</per_one></response>";
		case "submit":
			return "<response><pay_uuid>" + order(des(p, "order_id"), 0).id + "</pay_uuid></response>";
		case "poll":
			return "<response><order_id>" + order(des(p, "order_id"), 0).id + "</order_id><status>1</status><message>"
					+ "充值卡已提交" + "</message></response>";
		case "status":
			return rechargeStatus(p);
		default:
			return "";
		}
	}

	/** Accepts a connect that names an app id and gives the pay types. */
	static String connect(Map<String, String> p) {
		boolean ok = p.get("app_id") != null && !p.get("app_id").isEmpty();
		return "<response><result>" + ok + "</result><pay_type>2,8,6,3,1,4,5</pay_type></response>";
	}

	/** An order's status: 5 unpaid, 1 paid (with what was paid), an unknown order is created unpaid. */
	static String orderStatus(Map<String, String> p) {
		Order order = order(des(p, "order_id"), 0);
		boolean paid = order.paid > 0;
		return "<response><order_id>" + order.id + "</order_id><status>" + (paid ? "1" : "5")
				+ "</status><result>" + (paid ? "paid" : "unpaid") + "</result><amount>" + order.amount
				+ "</amount><paid_amount>" + order.paid + "</paid_amount><remark></remark></response>";
	}

	/** Test code may leave the Alipay tokens out of the order answer (a server without them set). */
	public static volatile boolean aliTokens = true;
	private static java.security.KeyPair aliKeys;

	/**
	 * The Alipay order that InitPayTask sends (with out_trade_no, on the connect's address): success
	 * and the tokens L/M (account names), N (the RSA key the client signs with), O (the key that
	 * checks a signed answer), P (a pay name), DES-encoded as the client decodes them.
	 */
	static String aliOrder(Map<String, String> p) {
		try {
			order(des(p, "subject"), Float.parseFloat(des(p, "price")));
			if (!aliTokens)
				return "<response><success>true</success></response>";
			if (aliKeys == null)
				aliKeys = java.security.KeyPairGenerator.getInstance("RSA").generateKeyPair();
			java.util.Base64.Encoder b64 = java.util.Base64.getEncoder();
			return "<response><success>true</success><token_l>" + enc("L0001") + "</token_l><token_m>" + enc("M0001")
					+ "</token_m><token_n>" + enc(b64.encodeToString(aliKeys.getPrivate().getEncoded()))
					+ "</token_n><token_o>" + enc(b64.encodeToString(aliKeys.getPublic().getEncoded()))
					+ "</token_o><token_p>" + enc("stubpay") + "</token_p></response>";
		} catch (Exception e) {
			return "<response><error>" + e + "</error></response>";
		}
	}

	private static String enc(String value) throws Exception {
		return java.net.URLEncoder.encode(new com.torsaria.pay.DesCipher(KEY).encrypt(value), "UTF-8");
	}

	/** A UnionPay order (BankPayTask, PayOrderTask2): created, answered with code 0000 and a trade number. */
	static String bankOrder(Map<String, String> p) {
		String amount = des(p, "amount");
		order(des(p, "order_no"), amount.isEmpty() ? 0 : Float.parseFloat(amount));
		return "<response><code>0000</code><message>ok</message><pay_info>tn" + System.nanoTime()
				+ "</pay_info></response>";
	}

	/** RechargeTask2's query: 0000 with the paid amount once a test set it paid, else 11 unpaid. */
	static String recharge(Map<String, String> p) {
		Order order = order(des(p, "order_no"), 0);
		if (order.paid > 0)
			return "<response><code>0000</code><message>paid</message><extra1>" + order.paid
					+ "</extra1><extra2>0</extra2></response>";
		return "<response><code>11</code><message>unpaid</message></response>";
	}
	/** Wallet balances the server holds, by the device's session id; a new device has 0.00. */
	public static final Map<String, String> balances = new ConcurrentHashMap<>();

	static String balance(Map<String, String> p) {
		return "<response><state>1</state><message>ok</message><balance>"
				+ balances.getOrDefault(des(p, "session_id"), "0.00") + "</balance></response>";
	}

	/** A wallet payment request: the order is created and handed back to be paid from the balance. */
	static String payRequest(Map<String, String> p) {
		Order order = order(des(p, "trade_no"), Float.parseFloat("0" + des(p, "amount")));
		return "<response><result>pay</result><pay_token>" + order.id + "</pay_token><pay_uuid>" + order.id
				+ "</pay_uuid></response>";
	}

	/** A wallet payment's result: 11 and why while the order is unpaid. */
	static String orderResult(Map<String, String> p) {
		Order order = order(des(p, "order_id"), 0);
		if (order.paid > 0)
			return "<response><state>1</state><message>paid</message><balance>0.00</balance></response>";
		return "<response><state>11</state><message>余额不足，未支付</message><balance>0.00</balance></response>";
	}

	/** A recharge order's result as QueryOrderTask and QueryResultTask read it: unpaid unless paid. */
	static String rechargeStatus(Map<String, String> p) {
		Order order = order(des(p, "order_id"), 0);
		boolean paid = order.paid > 0;
		return "<response><result>" + paid + "</result><message>" + (paid ? "充值成功" : "充值未到账") + "</message><amount>"
				+ order.paid + "</amount><balance>" + order.paid + "</balance></response>";
	}

	static String walletDes(String value) {
		try {
			return java.net.URLEncoder.encode(new com.torsaria.pay.DesCipher(KEY).encrypt(value), "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
}
