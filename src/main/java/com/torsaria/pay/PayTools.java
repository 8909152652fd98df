/*
 * Gathers the helpers a payment client uses: XML and stream parsing, Base64 and DesCipher string
 * wrappers, screen size buckets, dialogs, package and permission queries, and HTTP requests.
 * Network calls go through getHttpResponse, which uses isCmwap to pick the direct route or the
 * proxied route. Both routes end in getResponse, which returns a two-element array holding the
 * HttpResponse and the current redirectLocation, or null on failure. The string wrappers return ""
 * for blank input or any error rather than throwing. Instance methods depend on the Context passed
 * to the constructor, and the dialog and display helpers cast their Context to Activity.
 */
package com.torsaria.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Base64;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PayTools {
	/**
	 * Used by every instance method for system services, package data and starting activities.
	 */
	private Context context;
	/**
	 * Copied into slot 1 of each getResponse result; the redirect handler is built with this
	 * instance.
	 */
	String redirectLocation = "";

	public PayTools(Context context) {
		this.context = context;
	}

	/**
	 * Returns the parsed DOM, or null if the bytes cannot be read or the XML is malformed.
	 */
	public static Document buildDocument(String xml) {
		Document document;
		try {
			DocumentBuilderFactory documentbuilderfactory = DocumentBuilderFactory.newInstance();
			// External entity resolution is switched off where the parser allows it; if it
			// doesn't, the exception is ignored and parsing goes ahead.
			try {
				documentbuilderfactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				documentbuilderfactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception ignored) {
				// the platform parser may not support these features
			}
			ByteArrayInputStream bytearrayinputstream = new ByteArrayInputStream(xml.getBytes("UTF-8"));
			document = documentbuilderfactory.newDocumentBuilder().parse(bytearrayinputstream);
		} catch (Exception exception) {
			exception.printStackTrace();
			document = null;
		}
		return document;
	}


	/**
	 * Runs "chmod <mode> <path>" as a separate process without waiting for it or checking its exit
	 * status.
	 */
	protected static void chmod(String mode, String path) {
		try {
			Runtime runtime = Runtime.getRuntime();
			String command = (new StringBuilder()).append("chmod ").append(mode).append(" ").append(path).toString();
			runtime.exec(command);
		} catch (IOException ioexception) {
			ioexception.printStackTrace();
		}
	}


	/**
	 * Joins all lines with their line terminators removed, so "a\nb" becomes "ab". The stream is
	 * always closed, and after an IOException whatever was read so far is returned.
	 */
	protected static String convertStreamToString(InputStream inputstream) {
		BufferedReader bufferedreader;
		StringBuilder stringbuilder;
		bufferedreader = new BufferedReader(new InputStreamReader(inputstream));
		stringbuilder = new StringBuilder();
		String line;
		try {
			while((line = bufferedreader.readLine()) != null)
				stringbuilder.append(line);
		} catch (IOException ioexception) {
			ioexception.printStackTrace();
		} finally {
			try {
				inputstream.close();
			} catch (IOException closeException) {
				closeException.printStackTrace();
			}
		}
		return stringbuilder.toString();
	}

	/**
	 * Formats with two decimals and at least one integer digit, so 3.5f gives "3.50" and 0.5f
	 * gives "0.50". Exactly zero gives "", not "0.00".
	 */
	public static String getDecFormat(float f) {
		String result;
		if (f != 0.0F) {
			result = "";
			DecimalFormat decimalformat = new DecimalFormat("########0.00");
			double d = f;
			try {
				result = decimalformat.format(d);
			}catch(Exception ex){
				ex.printStackTrace();
			}
		} else {
			result = "";
		}
		return result;
	}

	/**
	 * Decodes with the URL-safe alphabet ('-' and '_'). Invalid input gives "".
	 */
	public static String getDecodeString(String encoded) {
		String decoded;
		try {
			decoded = new String(Base64.decode(encoded, Base64.URL_SAFE));
		} catch (Exception exception) {
			exception.printStackTrace();
			decoded = "";
		}
		return decoded;
	}

	/**
	 * Reverses getDesEncodeString: it URL-decodes first and then decrypts.
	 */
	protected static String getDesDecodeString(String text, String key) {
		String result;
		if (isNull(text)) {
			result = "";
		} else {
			try{
				String urlDecoded = URLDecoder.decode(text, "UTF-8");
				DesCipher descipher = new DesCipher(key);
				result = descipher.decrypt(urlDecoded);
			} catch (Exception exception) {
				exception.printStackTrace();
				result = "";
			}
		}
		return result;
	}

	public static String getDesDecode_forPri(String text, String key) {
		String result;
		if (isNull(text)) {
			result = "";
		} else {
			try{
				DesCipher descipher = new DesCipher(key);
				result = descipher.decryptForPri(text);
			} catch (Exception exception) {
				exception.printStackTrace();
				result = "";
			}
		}
		return result;
	}


	/**
	 * After decryption, one leading and one trailing double quote are removed, so "\"abc\""
	 * becomes "abc". Errors give "".
	 */
	public static String getDesDecode_for_url_save(String text, String key) {
		String result;
		if (isNull(text)) {
			result = "";
		} else {
			result = "";
			try {
				DesCipher descipher = new DesCipher(key);
				result = descipher.decryptForUrlSave(text);
				
				if (result.startsWith("\"")) {
					result = result.substring(1);
				}
				if (result.endsWith("\"")) {
					result = result.substring(0, result.length() - 1);
				}
			}
			catch(Exception ex) {
				ex.printStackTrace();
			}	
						
		}
		return result;
	}

	/**
	 * Encrypts and then URL-encodes, so the result can go into a query string. getDesDecodeString
	 * undoes it.
	 */
	public static String getDesEncodeString(String text, String key) {
		String result;
		if (isNull(text)) {
			result = "";
		} else {
			try{
				DesCipher descipher = new DesCipher(key);
				String encrypted = descipher.encrypt(text);
				result = URLEncoder.encode(encrypted, "UTF-8");
			} catch (Exception exception) {
				exception.printStackTrace();
				result = "";
			}
		}
		return result;
	}

	public static String getDesEncode_forPri(String text, String key) {
		String result;
		if (isNull(text)) {
			result = "";
		} else {
			try{
				DesCipher descipher = new DesCipher(key);
				result = descipher.encryptForPri(text);
			} catch (Exception exception) {
				exception.printStackTrace();
				result = "";
			}
		}
		return result;
	}


	public static String getDesEncode_for_url_save(String text, String key) {
		String result;
		if (isNull(text)) {
			result = "";
		} else {
			try{
				DesCipher descipher = new DesCipher(key);
				result = descipher.encryptForUrlSave(text);
			} catch (Exception exception) {
				exception.printStackTrace();
				result = "";
			}
		}
		return result;
	}

	/**
	 * Same cipher call as getDesEncodeString, but the result is not URL-encoded.
	 */
	public static String getDesString(String text, String key) {
		String result;
		if (isNull(text)) {
			result = "";
		} else {
			try{
				DesCipher descipher = new DesCipher(key);
				result = descipher.encrypt(text);
			} catch (Exception exception) {
				exception.printStackTrace();
				result = "";
			}
		}
		return result;
	}

	/**
	 * Buckets the shorter screen side into 240, 320, 480, 720 or 1080. For example, 600x1024 gives
	 * 480 and 1920x1080 gives 1080. Context must be an Activity.
	 */
	public static int getDisplaySize(Context context) {
		int width = ((Activity)context).getWindowManager().getDefaultDisplay().getWidth();
		int height = ((Activity)context).getWindowManager().getDefaultDisplay().getHeight();
		int size;
		if (width < height) {
			if (width == 320) {
				size = 320;
			} else if (width < 320) {
				size = 240;
			} else if (width >= 720 && width < 1080) {
				size = 720;
			} else if (width >= 1080) {
				size = 1080;
			} else {
				size = 480;
			}
		} else {
			if (height == 320) {
				size = 320;
			} else if (height < 320) {
				size = 240;
			} else if (height >= 720 && height < 1080) {
				size = 720;
			} else if (height >= 1080) {
				size = 1080;
			} else {
				size = 480;
			}
		}
		return size;
	}

	/**
	 * Encodes the text's default-charset bytes with the URL-safe Base64 alphabet. Errors give "".
	 */
	public static String getEncodeString(String text) {
		String encoded;
		try {
			encoded = Base64.encodeToString(text.getBytes(), Base64.URL_SAFE);
		} catch (Exception exception) {
			exception.printStackTrace();
			encoded = "";
		}
		return encoded;
	}

	/**
	 * Returns the digest as lowercase hex, or null if getting the digest fails.
	 */
	protected static String getMD5(byte data[]) {
		StringBuffer stringbuffer = new StringBuffer(32);
		try {
			byte[] digestBytes;
			MessageDigest messageDigest = MessageDigest.getInstance("");
			digestBytes = messageDigest.digest(data);
			for(int i = 0; i < digestBytes.length; i++) {
				// ORing with 0x100 always produces three hex digits, and dropping the first keeps
				// a zero-padded pair: byte 0x0A becomes "10A", then "0A", and finally "0a" after
				// lowercasing.
				stringbuffer.append(Integer.toHexString(0x100 | digestBytes[i] & 0xff).toUpperCase().substring(1,3));			
			}
		} catch (Exception exception) {
			exception.printStackTrace();
			return null;
		}
		return stringbuffer.toString().toLowerCase();
	}

	/**
	 * Reads only the first element in the list and joins the node values of its children. Returns
	 * null when there is no element or the joined text is blank.
	 */
	protected static String getNodeTrimValue(NodeList nodelist) {
		Element element = (Element)nodelist.item(0);
		String element_value = null;
		if (element != null) {
			NodeList childNodes = element.getChildNodes();
			int length = childNodes.getLength();
			String text = "";
			for(int i = 0; i < length; i++) {
				Node element_item = childNodes.item(i);
				if (element_item != null)
					text = (new StringBuilder()).append(text).append(element_item.getNodeValue()).toString();
			}

			if (!isNull(text))
				element_value = text.trim();
		}
		return element_value;
	}

	/**
	 * Appends the digits of a random int to the formatted current date. A negative value loses its
	 * minus sign, so -12345 adds "12345".
	 */
	public static String getOutTradeNo() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("");
		String date = dateFormat.format(new Date());
		Random random = new Random();
		int rand = random.nextInt();
		String outTradeNo;
		if (rand < 0)
			outTradeNo = (new StringBuilder()).append(date).append(String.valueOf(rand).substring(1)).toString();
		else
			outTradeNo = (new StringBuilder()).append(date).append(String.valueOf(rand)).toString();

		return outTradeNo;
	}


	/**
	 * Sends a GET when the entity is null and a POST otherwise. Any failure, including a header
	 * string with no ';', returns null instead of the array.
	 */
	private Object[] getResponse(String urlString, HttpHost targetHost, HttpHost proxyHost, ByteArrayEntity bytearrayentity, List params) {
		Object[] response = null;
		HttpRequest httprequest;
		try {
			if (bytearrayentity == null)
				httprequest = new HttpGet(urlString);
			else {
				httprequest = new HttpPost(urlString);
				((HttpPost)httprequest).setEntity(bytearrayentity);
			}

			// each header is given as "name;value"
			if (params != null && params.size() > 0) {
				String param;
				String headerParts[];	
				// The loop's update clause sets each header after its string has been split, so
				// "Accept;text/html" becomes setHeader("Accept", "text/html").
				for (Iterator iterator = params.iterator(); iterator.hasNext(); ((HttpRequestBase)httprequest).setHeader(headerParts[0], headerParts[1])) {
					param = (String) iterator.next();
					headerParts = param.split(";");					
				}
			}
			BasicHttpParams basichttpparams = new BasicHttpParams();
			// The connection timeout is 15 s and the socket read timeout is 60 s.
			HttpConnectionParams.setConnectionTimeout(basichttpparams, 15000);
			HttpConnectionParams.setSoTimeout(basichttpparams, 60000);
			DefaultHttpClient defaulthttpclient = new DefaultHttpClient(basichttpparams);
			
			
			try{
				defaulthttpclient.setRedirectHandler(new LocationRedirectHandler(this));
			}catch(Exception ex){
				ex.printStackTrace();
			}
			
			
			HttpResponse httpresponse;
			// The proxy is used only when both hosts are given. In that case urlString is expected
			// to be a path relative to targetHost.
			if (targetHost == null || proxyHost == null)
				httpresponse = defaulthttpclient.execute((HttpUriRequest)httprequest);
			else {
				defaulthttpclient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxyHost);
				httpresponse = defaulthttpclient.execute(targetHost, httprequest);
			}
			response = new Object[2];
			
			response[0] = httpresponse;
			response[1] = redirectLocation;

		} catch (Exception e) {
			e.printStackTrace();
		}

		return response;
	}

	/**
	 * Returns the first signing certificate of this app as characters, or null if none can be
	 * read.
	 */
	protected static String getSignature(Context context) {
		try {
			Signature signatures[] = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
			if (signatures != null && signatures.length > 0)
				return String.valueOf(signatures[0].toChars());
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return null;
	}

	/**
	 * A blank package name falls back to this app's own package. Returns null on failure or when
	 * there are no signatures.
	 */
	protected static byte[] getSignatureBytes(Context context, String packageName) {
		try {
			if (isNull(packageName)) {
				packageName = context.getPackageName();
			}
			Signature signatures[] = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
			if (signatures != null && signatures.length > 0)
				return signatures[0].toByteArray();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return null;
	}

	/**
	 * True for null, "" and whitespace-only strings such as "  ". Every DesCipher wrapper checks
	 * this first.
	 */
	public static boolean isNull(String s) {
		boolean flag;
		if (s == null || "".equals(s.trim()))
			flag = true;
		else
			flag = false;
		return flag;
	}

	protected static void showDialog(Context context, String title, String message, int icon) {
		showDialog(context, title, message, icon, null);
	}

	public static void showDialog(Context context, String title, String message, int icon, DialogInterface.OnClickListener listener) {
		// A dialog cannot be shown on a finishing Activity, so the message is shown as a long
		// Toast instead.
		if (((Activity)context).isFinishing()) {
			Toast.makeText(context, message, Toast.LENGTH_LONG).show();
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			int iconId;
			// Passing -1 selects the platform info icon, and any other value is used as a drawable
			// id.
			if (icon == -1)
				iconId = android.R.drawable.ic_dialog_info;
			else
				iconId = icon;
			builder.setIcon(iconId);
			builder.setTitle(title);
			builder.setMessage(message);	
			builder.setPositiveButton("", listener);		
			builder.show();
		}
	}

	/**
	 * Builds and configures the dialog but does not show it, so the caller must call show().
	 */
	protected static ProgressDialog showProgress(Context context, CharSequence title, CharSequence message, boolean indeterminate, boolean cancelable) {
		ProgressDialog progressdialog = new ProgressDialog(context);
		progressdialog.setTitle(title);
		progressdialog.setMessage(message);
		progressdialog.setIndeterminate(indeterminate);
		progressdialog.setCancelable(cancelable);
		progressdialog.setOnCancelListener(new CancelKeyListener2(context));
		return progressdialog;
	}

	/**
	 * Each pair is split at its first '=', so "a=1&b=x=y" with "&" gives a="1" and b="x=y". The
	 * separator is a regex. A pair without '=' throws, which ends the loop and returns the keys
	 * added so far.
	 */
	protected static JSONObject string2JSON(String text, String separator) {
		JSONObject jsonobject = new JSONObject();
		try {
			String value;
			for (int i = 0; i < text.split(separator).length; i++) {
				String pair = text.split(separator)[i];
				String key = pair.split("=")[0];
				value = pair.substring(1 + key.length());
				jsonobject.put(key, value);
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return jsonobject;
	}
	
	
	  /**
	   * ACTION_DIAL only opens the dialer with the number filled in; the user must place the call.
	   */
	  public void callTel(String tel) {
		    Intent intent = new Intent();
		    intent.setAction(Intent.ACTION_DIAL);
		    intent.setData(Uri.parse("" + tel));
		    this.context.startActivity(intent);
		  }


	/**
	 * Returns the permissions this app declares in its manifest, which is null when it declares
	 * none or the lookup fails.
	 */
	protected String[] getAllPermissions() {
		PackageManager pm = this.context.getPackageManager();
		String[] permissions = null;
		try {
			PackageInfo packageInfo = pm.getPackageInfo(this.context.getPackageName(), PackageManager.GET_PERMISSIONS);
			permissions = packageInfo.requestedPermissions;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return permissions;
	}

	/**
	 * The wap route rewrites the request to go through a proxy, while the direct route sends the
	 * full URL as is.
	 */
	protected Object[] getHttpResponse(String url, List headers, ByteArrayEntity entity) {
		Object[] response;
		if (!isCmwap()) {
			response = getHttpResponseFromHttp(url, headers, entity);
		} else {
			response = getHttpResponseFromWap(url, headers, entity);
		}
		return response;
	}

	protected Object[] getHttpResponseFromHttp(String url, List headers, ByteArrayEntity entity) {
		Object[] response = null;
		try {
			// Spaces become %20 because the request constructors reject raw spaces.
			response = getResponse(url.replaceAll(" ", "%20"), null, null, entity, headers);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

	/**
	 * Turns the absolute URL into a target host plus a relative path and sends it through a
	 * port-80 proxy. Any exception returns null without logging.
	 */
	protected Object[] getHttpResponseFromWap(String url, List headers, ByteArrayEntity entity) {
		Object[] response = null;
		try {
			url = url.replaceAll(" ", "%20");
			ConnectivityManager connectivityManager = (ConnectivityManager) this.context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			HttpHost proxyHost = null;
			if ((networkInfo == null) || (networkInfo.getExtraInfo() == null)|| (!networkInfo.getExtraInfo().toLowerCase().contains("ctwap")))
			proxyHost = new HttpHost("", 80, "http");
			else {
				proxyHost = new HttpHost("", 80, "http");
			}
			HttpHost targetHost = null;
			String path = null;
			if (url.startsWith("http://app")) {
				targetHost = new HttpHost(StringDecoder.getAppHost(), 80, "http");
				path = url.replaceFirst("http://" + StringDecoder.getAppHost(), "");
			} else if (url.startsWith("http://pay")) {
				targetHost = new HttpHost(StringDecoder.getPayHost(), 80, "http");
				path = url.replaceFirst("http://" + StringDecoder.getPayHost(), "");
			} else if (url.startsWith("http://card.paygate.example:88")) {
				response = getResponse(url.replaceAll(" ", "%20"), null,
						null, entity, headers);
				return response;
			} else if (url.startsWith("http://card")) {
				targetHost = new HttpHost(StringDecoder.getCardHost(), 80, "http");
				path = url.replaceFirst("http://" + StringDecoder.getCardHost(), "");
			} else if (url.startsWith("http://bank")) {
				targetHost = new HttpHost(StringDecoder.getBankHost(), 80, "http");
				path = url.replaceFirst("http://" + StringDecoder.getBankHost(), "");
			} else if (url.startsWith("")) {
				targetHost = new HttpHost(StringDecoder.getDefaultHost(), 80, "http");
				path = url.replaceFirst("http://" + StringDecoder.getDefaultHost(), "");
			} else {
				String hostName = url.substring(
						url.indexOf("http://") + 7,
						url.indexOf("/", url.indexOf("http://") + 8));
				String hostPrefix = url.substring(
						0,
						url.indexOf("/", url.indexOf("http://") + 8));

				targetHost = new HttpHost(hostName, 80, "http");

				path = url.replaceFirst(hostPrefix, "");
			}
			response = getResponse(path, targetHost, proxyHost, entity, headers);
		} catch (Exception e) {
			response = null;
		}
		return response;
	}

	/**
	 * Returns the names of non-system packages joined with ';', with a trailing separator, such as
	 * "a.b;c.d;". After an error it returns the names collected so far.
	 */
	public String getInstalled(Context context) {
		String installed = "";
		try {
			List packages = context.getPackageManager().getInstalledPackages(0);
			for (int i = 0; i < packages.size(); i++) {
				PackageInfo packageInfo = (PackageInfo) packages.get(i);

				// skip system apps
				if ((ApplicationInfo.FLAG_SYSTEM & packageInfo.applicationInfo.flags) <= 0)
					installed = installed + packageInfo.packageName + ";";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return installed;
	}

	/**
	 * Matches substrings of declared permissions, so "INTERNET" matches
	 * "android.permission.INTERNET". A blank name never matches, and granted status is not
	 * checked.
	 */
	protected boolean hasThePermission(String permissionName) {
		boolean hasPermission = false;
		try {
			String[] permissions = getAllPermissions();
			if ((permissions == null) || (permissions.length <= 0))
				return hasPermission;
			String[] PermissionArr = permissions;
			int j = permissions.length;
			for (int i = 0; i < j; i++) {
				String permission = PermissionArr[i];
				if (isNull(permissionName))
					continue;
				if (permission.contains(permissionName)){
					hasPermission = true;
					break;
				}				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hasPermission;
	}

	/**
	 * True only for an active non-wifi network that reports extra info passing the check below.
	 * Wifi always takes the direct route.
	 */
	protected boolean isCmwap() {
		ConnectivityManager connectivityManager = (ConnectivityManager) this.context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager
				.getActiveNetworkInfo();
		boolean cmwap;
		if ((networkInfo != null) && !networkInfo.getTypeName().toLowerCase().equals("wifi")
				&& (networkInfo.getExtraInfo() != null) && (networkInfo.getExtraInfo().toLowerCase()
				.contains(""))) {
			cmwap = true;
		} else {
			cmwap = false;
		}
		return cmwap;
	}

	/**
	 * True whenever an active network entry exists; whether it is actually connected is not
	 * checked.
	 */
	protected boolean isConnect() {
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			if (networkInfo != null) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
