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
		// -- routes core --
		// -- routes payview --
		// -- routes alipay-bank --
		// -- routes tenpay-card --
		// -- routes wallet --
		default:
			return "";
		}
	}

	// -- answers core --
	// -- answers payview --
	// -- answers alipay-bank --
	// -- answers tenpay-card --
	// -- answers wallet --
}
