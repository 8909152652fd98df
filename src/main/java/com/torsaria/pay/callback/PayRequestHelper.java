/*
 * Builds account requests (login, register, user query) and sends them as HTTP GETs. postRequest
 * picks the payload by comparing type with decoded PayConfig constants, DES-encodes it with
 * PayTools, appends it as the info parameter to url+type and returns the body, which requestJson
 * parses into a JSONObject. The device helpers feed identifiers into the payloads, and getUdid
 * falls back to getMacUdid.
 */
package com.torsaria.pay.callback;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.torsaria.pay.PayConfig;
import com.torsaria.pay.PayConnect;
import com.torsaria.pay.PayTools;
import com.torsaria.pay.StringDecoder;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class PayRequestHelper {

	// 携带用户登录信息的情况下
	public static JSONObject requestJson(Context context, String url, RequestInfo requestInfo, String type)
			throws JSONException, IOException {
		// When the status is not 200 the body is empty, and new JSONObject("") throws
		// JSONException.
		String result = postRequest(context, url, requestInfo, type);
		return new JSONObject(result);
	}

	public static String postRequest(Context context, String url, RequestInfo requestInfo, String type)
			throws IOException {
		String result = "";
		String info = null;
		SharedPreferences sharedPreferences = context.getSharedPreferences(StringDecoder.decode("N4sKwb1RDpPCtVRGeKhx9f_PP8CJaFg6"), Context.MODE_PRIVATE);
		// Only the register payload uses this value, which is null when nothing is stored under
		// last_login_udid.
		String lastLoginUdid = sharedPreferences.getString("last_login_udid", null);
		// Only the first matching branch builds info; modifypwd and unknown types leave it null,
		// and concatenation writes it into the URL as the text null.
		if (StringDecoder.decode(PayConfig.typeLogin).equals(type)) {
			info = PayTools.getDesEncodeString("username=" + requestInfo.getUsername() + "&password="
					+ requestInfo.getPassword() + "&sessionID=" + PayConnect.SESSIONID + "&udid2=" + getUdid(context),
					StringDecoder.decode("5qNBMgKfurbO63QyiPnRyQ==")); // 登录
		} else if (StringDecoder.decode(PayConfig.typeRegister).equals(type)) {
			info = PayTools.getDesEncodeString("username=" + requestInfo.getUsername() + "&password="
					+ requestInfo.getPassword() + "&sessionID=" + PayConnect.SESSIONID + "&udid=" + lastLoginUdid + "&imsi="
					+ getImsi(context) + "&udid2=" + getUdid(context), StringDecoder.decode("5qNBMgKfurbO63QyiPnRyQ=="));
		} else if ("modifypwd".equals(type)) {
			// 修改密码时不生成info
		} else if (StringDecoder.decode(PayConfig.typeQueryUser).equals(type)) {
			info = PayTools.getDesEncodeString("username=" + requestInfo.getUsername(),StringDecoder.decode("5qNBMgKfurbO63QyiPnRyQ=="));
		}
		// No separator is added between url and type, so url has to carry its own trailing slash
		// if one is needed.
		HttpGet httpUriRequest = new HttpGet(url+type+"?info="+info);
		HttpClient httpClient = new DefaultHttpClient();

		HttpResponse httpResponse = httpClient.execute(httpUriRequest);
		// A non-200 status is only logged, and the caller receives an empty string rather than an
		// exception.
		if (httpResponse.getStatusLine().getStatusCode() == 200) {
			result = EntityUtils.toString(httpResponse.getEntity());
		} else {
			Log.e("TAG", "请求错误!");
		}
		return result;
	}

	private static String getImsi(Context context) {
		// 获取TelephonyManager
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String imsi = tm.getSubscriberId();
		// A null subscriber ID becomes an empty string, so the register payload never carries null
		// for imsi.
		if (imsi == null) {
			imsi = "";
		}
		return imsi;
	}

	private static String getUdid(Context context) {
		String localStrUdid = "";
		try {
			// 获取TelephonyManager
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (null != tm) {

				// If getDeviceId returns null the empty check below fails, so null is kept and
				// returned.
				localStrUdid = tm.getDeviceId(); // 取出udid
				// 如果udid为空则取mac地址作为udid
				if ("".equals(localStrUdid) && !"".equals(getMacUdid(context).trim())) {
					localStrUdid = getMacUdid(context);
				}
			} else {
				localStrUdid = "";
			}
			Log.e("udid2", localStrUdid + "-------");
		} catch (Exception e) {
			e.printStackTrace();
			localStrUdid = "";
		}
		return localStrUdid;
	}

	private static String getMacUdid(Context context) {
		String udidmac = "";
		try {
			WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			udidmac = info.getMacAddress().replaceAll(":", "");
			udidmac = StringDecoder.decode(PayConfig.macPrefix) + udidmac;
		} catch (Exception e) {
			// A null WifiInfo or MAC string throws above and maps to an empty result, which
			// getUdid treats as no fallback.
			udidmac = "";
		}
		return udidmac;
	}

}
