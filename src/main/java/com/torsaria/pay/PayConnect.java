/*
 * PayConnect keeps the payment SDK's shared state in one place. It collects app, device, network
 * and screen values into a plain query string (connectParams) and into a string where each value
 * goes through PayTools.getDesEncodeString (encodedParams). The static getInstance methods create
 * the singleton, and its constructor builds both strings and starts a BalanceQueryTask2. The
 * public pay methods check the product name and the amount's decimal places, then hand off to
 * AsyncTask subclasses that get this instance as their first argument. checkPayResult reads XML
 * replies and refreshes the static payTypes list, which pay() forwards to PayView.
 */
package com.torsaria.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.torsaria.pay.callback.BalanceCallback;
import com.torsaria.pay.StringDecoder;
import com.torsaria.pay.callback.WapsPayListener;

import java.io.ByteArrayInputStream;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * @Description 应用连接对象
 */
public final class PayConnect
{
	/**
	 * Filled by initParams from getAppId. While it is empty, getInstance(Context) builds a new
	 * singleton on every call, so a failed lookup is retried later.
	 */
	private static String appId = "";
	public static final String LIBRARY_VERSION_NUMBER = "4.3.0p";
	/**
	 * Static query string built once by the constructor. If it is empty, getInstance(Context)
	 * builds a new instance. Because it is static, a new instance does not rebuild it once it is
	 * set.
	 */
	static String connectParams = "";

	/**
	 * Values given to the three-argument getInstance. getAppId tries appIdCode first. getAppPid
	 * tries appPidCode only after the manifest.
	 */
	static String appIdCode = "";
	private static String appPidCode = "";
	private static PayConnect singleton = null;
	private String countryCode = "";
	private String languageCode = "";
	private String versionName = "";
	private String libVersion = "";
	String appPid = "";
	private int screenWidth = 0;
	private int screenHeight = 0;
	private String  subscriberId = "";
	private String networkType = "";
	private String macId = "";
	final String macTag = "mac";
	/**
	 * Comma-separated list of pay type codes that pay() sends to PayView. checkPayResult replaces
	 * it on every parsed reply, and uses "5,1,2,4,3,6,7,8" when the reply has no value.
	 */
	protected static String payTypes = "2,8,6,3";
	String deviceId = "";
	String macAddress = "";
	String packageName = "";
	//用于付费耗时提示
	final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * A new instance starts this task from its constructor, so each rebuild in getInstance starts
	 * another balance query.
	 */
	private BalanceQueryTask2 initTask = null;
	/**
	 * Built per instance by buildEncodedParams, so it is recomputed whenever a new singleton is
	 * made.
	 */
	String encodedParams = "";
	InitPayTask aliPayTask;
	BankPayTask bankPayTask;
	TenPayTask tenPayTask;
	PayOrderTask2 tclBankPayTask;//通联
	Context context = null;
	public static String PAY_NAME = null;
	public static float PAY_BALANCE = 0;
	String imei="";
	String deviceModel = "";
	private String osType = "";
	private String osVersion = "";
	/**
	 * One HttpClientHelper shared by every instance. It is created on the first getInstance call
	 * and is only ever switched to connected, never back.
	 */
	static HttpClientHelper wapState;
	/**
	 * Derived in initParams from deviceId, macAddress and the suffix "401", so it changes whenever
	 * those values change.
	 */
	public static String SESSIONID = "";
	protected static String tokenL="";
	protected static String tokenM="";
	protected static String tokenN="";
	protected static String tokenO="";
	protected static String tokenP="";
	/**
	 * Only cleared here, in close(), along with the other static fields.
	 */
	static PayConnect cachedInstance;
	boolean isReady=true;
	boolean busy=false;
	/**
	 * Re-entry guard for wxPay2. It is set on entry and cleared only on the validation failures
	 * shown there. While it is set, later calls just post a ProcessingToast.
	 */
	public static boolean isPaying_WX=false;
	Dialog dialog;

	/**
	 * 解析xml源文件，获取标签name下的文本内容
	 * 
	 * @param nl
	 *            要解析的标签
	 * @return 标签文本
	 */
	private String getNodeText(NodeList nl)
	{
		// Joins the node values of every child of the first matching element and trims the result.
		// For example, <result> true </result> gives "true". It returns null when there is no such
		// element or the joined text is empty.
		String value = null, tmp = "";
		Element element = (Element) nl.item(0);
		if (element != null)
		{
			NodeList childNodes = element.getChildNodes();
			int size = childNodes.getLength();
			for (int i = 0; i < size; i++)
			{
				Node node = childNodes.item(i);
				if (node != null)
					tmp += node.getNodeValue();
			}
			if (tmp != null && !tmp.equals(""))
			{
				value = tmp.trim();
			}
		}

		return value;
	}

	protected static void setWapConnectedFlag(Context context, HttpClientHelper mWapState)
	{
		try
		{
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netInfo = mConnectivityManager.getActiveNetworkInfo();

			// Marks the shared helper as connected when the active network's extra info,
			// lowercased, contains the decoded APN marker. Any failure, including a missing
			// network, is printed and leaves the flag as it was.
			if (netInfo != null && netInfo.getExtraInfo() != null
					&& netInfo.getExtraInfo().toLowerCase().contains(StringDecoder.decode(PayConfig.APN_MARKER)))
			{
				mWapState.setConnected(true);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 解析支付结果的xml数据(本地xml)，取得result的值
	 * 
	 * @param xml
	 *            要解析的xml格式的字符串
	 * @return true 支付过程成功，否则支付过程失败
	 */
	final boolean checkPayResult(String xml)
	{
		try
		{
			Document retDoc = parseDocument(xml);
			// parseDocument returns null on any failure, so a bad reply skips to the final false.
			if(retDoc != null && retDoc.getElementsByTagName(StringDecoder.decode(PayConfig.RESPONSE_TAG)) != null){
				String result = getNodeText(retDoc.getElementsByTagName(StringDecoder.decode(PayConfig.RESULT_TAG)));
				// payTypes is overwritten as a side effect even when the result is not true.
				payTypes = getNodeText(retDoc.getElementsByTagName(StringDecoder.decode(PayConfig.PAY_TYPE_TAG)));
				if(PayTools.isNull(payTypes)) {
					payTypes="5,1,2,4,3,6,7,8";
				}
				Log.e("pay_type=", payTypes+"  !!!");
			// Only the exact text "true" after trimming counts as success. "TRUE", other text or a
			// missing result tag all give false.
			if (result == null)
				return false;
			else
				return (result.equals("true")) ? true : false;
			}
		}
		catch (Exception e)
		{
		}

		// Both parse errors and exceptions thrown while reading nodes end here as a failed
		// payment.
		return false;
	}

	private Document parseDocument(String xml)
	{
		Document retDoc = null;
		try
		{
			DocumentBuilderFactory domFactory = DocumentBuilderFactory.newInstance();
			// 不展开实体引用，防止外部实体注入
			domFactory.setExpandEntityReferences(false);
			// The string is encoded as UTF-8 bytes so the parser reads it from a stream. Any
			// exception leaves retDoc null for the caller to check.
			ByteArrayInputStream bis = new ByteArrayInputStream(xml.getBytes("UTF-8"));
			DocumentBuilder builder = domFactory.newDocumentBuilder();
			retDoc = builder.parse(bis);
		}
		catch (Exception e)
		{

		}
		return retDoc;
	}

	public PayConnect()
	{
	}

	private PayConnect(Context context)
	{
		// The context is stored first because getAppId, getAppPid and initParams all read
		// this.context.
		this.context = context;

		// getParamsForConnect runs initParams, which fills appId and deviceId. The later
		// buildEncodedParams then normally skips a second initParams.
		if ("".equals(connectParams))
		{
			connectParams = getParamsForConnect(context);
		}

		// Attaches a Looper to a calling thread that has none. Looper.prepare throws if the thread
		// already has one, hence the check.
		if (Looper.myLooper() == null)
		{
			Looper.prepare();
		}

		if ("".equals(encodedParams))
		{
			encodedParams = buildEncodedParams(context);
		}

		initTask = new BalanceQueryTask2(PayConnect.this);
		initTask.execute();
	}

	/**
	 * 返回应用连接对象
	 * 
	 * @method getInstance
	 * @param context
	 *            activity上下文变量
	 * @return 应用连接对象
	 */
	public static PayConnect getInstance(Context context)
	{
		// The helper is created only once per process. The connected flag is re-checked on every
		// call.
		if (wapState == null)
		{
			wapState = new HttpClientHelper(context);
		}
		if (wapState != null)
		{
			setWapConnectedFlag(context, wapState);
		}
		// A new instance is made when there is none yet, when the static query string is still
		// empty, or when no app id was found. A new instance re-reads the app id, because its own
		// deviceId starts empty and buildEncodedParams then calls initParams.
		if (null == singleton || "".equals(connectParams) || PayTools.isNull(appId))
		{
			try
			{
				singleton = new PayConnect(context);

			}
			catch (Exception e)
			{
				// If construction throws, the previous singleton, or null, is returned.
				e.printStackTrace();
			}
		}
		return singleton;
	}

	/**
	 * 
	 * 返回应用连接对象
	 * 
	 * @method getInstance
	 * @param appId
	 *            平台提供的应用编码
	 * @param appPid
	 *            应用推广平台标识
	 * @param context
	 *            activity上下文变量
	 * @return 应用连接对象
	 */
	public static PayConnect getInstance(String appId, String appPid, Context context)
	{
		// Static values are set before any lookup, so getAppId on a later instance sees them
		// first.
		PayConnect.appIdCode = appId;
		PayConnect.appPidCode = appPid;
		// Both values are persisted only when the app id is non-empty, so later runs can read them
		// from preferences in getAppId and getAppPid.
		if (!PayTools.isNull(PayConnect.appIdCode))
		{
			SharedPreferences pref = context.getSharedPreferences(StringDecoder.decode(PayConfig.PREFS_NAME), Context.MODE_PRIVATE);
			Editor editor = pref.edit();
			editor.putString(StringDecoder.decode(PayConfig.APP_ID_KEY), PayConnect.appIdCode);
			editor.putString(StringDecoder.decode(PayConfig.APP_PID_KEY), PayConnect.appPidCode);
			editor.commit();
		}

		// Only the first creation checks the network here, using the literal "wap" match of
		// setCmwapConnected.
		if (wapState == null)
		{
			wapState = new HttpClientHelper(context);
			setCmwapConnected(context, wapState);
		}

		// An existing singleton is returned as is, even when a different appId is passed. Its
		// appId field keeps the earlier value until an instance is rebuilt.
		if (singleton == null)
		{
			singleton = PayConnect.getInstance(context);
		}
		return singleton;
	}

	/**
	 * 检查当前网络是否为wap接入，是则标记wap连接状态
	 * 
	 * @param context
	 *            activity上下文变量
	 */
	public static void setCmwapConnected(Context context, HttpClientHelper mWapState)
	{

		ConnectivityManager mConnectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = mConnectivityManager.getActiveNetworkInfo();

		// The match is a case-insensitive substring test on the APN extra info. Unlike
		// setWapConnectedFlag there is no try block, so errors reach the caller.
		if (netInfo != null && netInfo.getExtraInfo() != null && netInfo.getExtraInfo().toLowerCase().contains("wap"))
		{
			mWapState.setConnected(true);
		}

	}

	/**
	 * 获取应用连接id，先获取代码设置的参数，然后获取清单文件参数，最后获取缓存参数，找到即返回。
	 * 
	 * @method getAppId
	 * @return String 应用编码
	 */
	protected String getAppId()
	{
		// Lookup order: the code value, then the manifest meta-data, then the cached preference.
		// The first non-empty value wins.
		String appIdTmp = PayConnect.appIdCode;
		if (PayTools.isNull(appIdTmp))
		{
			try
			{
				ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
						PackageManager.GET_META_DATA);
				// Bundle.getString returns null for meta-data that is not a string, such as a
				// purely numeric value, so that case falls through to the cache.
				if (info.metaData != null)
					appIdTmp = info.metaData.getString(StringDecoder.decode(PayConfig.APP_ID_KEY));
				// A manifest value is written to preferences so a later run without it can still
				// find it.
				if (!PayTools.isNull(appIdTmp))
				{
					Log.d(StringDecoder.decode(PayConfig.LOG_TAG), "APP_ID(manifest) : " + appIdTmp.trim());
					SharedPreferences pref = context.getSharedPreferences(StringDecoder.decode(PayConfig.PREFS_NAME), Context.MODE_PRIVATE);
					Editor editor = pref.edit();
					editor.putString(StringDecoder.decode(PayConfig.APP_ID_KEY), appIdTmp);
					editor.commit();

				}
				else
				{
					SharedPreferences prefs = context.getSharedPreferences(StringDecoder.decode(PayConfig.PREFS_NAME), Context.MODE_PRIVATE);
					appIdTmp = prefs.getString(StringDecoder.decode(PayConfig.APP_ID_KEY), "");
					if (PayTools.isNull(appIdTmp))
					{
						Log.e(StringDecoder.decode(PayConfig.LOG_TAG), StringDecoder.decode(PayConfig.APP_ID_MISSING_MSG));
					}
					else
					{
						Log.i(StringDecoder.decode(PayConfig.LOG_TAG), "APP_ID(cache) : " + appIdTmp);
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			Log.i(StringDecoder.decode(PayConfig.LOG_TAG), "APP_ID(code) : " + appIdTmp);
		}
		// May be null or empty when no source has a value. Callers only see the logged error.
		return appIdTmp;
	}

	/**
	 * 系统固定参数加密存储
	 * 
	 * @param context
	 *            上下文参数
	 * @return 加密后的系统参数
	 */
	protected String buildEncodedParams(Context context)
	{
		// The encoded fields are filled by initParams, so it runs here if the device id or app id
		// is still missing.
		if (PayTools.isNull(deviceId) || PayTools.isNull(appId))
		{
			initParams(context);
		}
		String params = "";
		// Each value is prefixed by its decoded label and encoded with the same key. The pieces
		// are concatenated in a fixed order with no separator added here.
		params += StringDecoder.decode(PayConfig.ENC_APP_ID) + PayTools.getDesEncodeString(appId, StringDecoder.decode("5qNBMgKfurbO63QyiPnRyQ=="));

		params += StringDecoder.decode(PayConfig.ENC_APP_PID) + PayTools.getDesEncodeString(appPid, StringDecoder.decode("5qNBMgKfurbO63QyiPnRyQ=="));

		params += StringDecoder.decode(PayConfig.ENC_DEVICE_ID)+ PayTools.getDesEncodeString(deviceId, StringDecoder.decode("5qNBMgKfurbO63QyiPnRyQ=="));

		params += StringDecoder.decode(PayConfig.ENC_MAC) + PayTools.getDesEncodeString(macAddress, StringDecoder.decode("5qNBMgKfurbO63QyiPnRyQ=="));

		params += StringDecoder.decode(PayConfig.ENC_SUBSCRIBER_ID) + PayTools.getDesEncodeString(subscriberId, StringDecoder.decode("5qNBMgKfurbO63QyiPnRyQ=="));

		params += StringDecoder.decode(PayConfig.ENC_PACKAGE_NAME) + PayTools.getDesEncodeString(packageName, StringDecoder.decode("5qNBMgKfurbO63QyiPnRyQ=="));

		params += StringDecoder.decode(PayConfig.ENC_NETWORK_TYPE) + PayTools.getDesEncodeString(networkType, StringDecoder.decode("5qNBMgKfurbO63QyiPnRyQ=="));

		params += StringDecoder.decode(PayConfig.ENC_OS_TYPE) + PayTools.getDesEncodeString(osType, StringDecoder.decode("5qNBMgKfurbO63QyiPnRyQ=="));

		params += StringDecoder.decode(PayConfig.ENC_OS_VERSION) + PayTools.getDesEncodeString(osVersion, StringDecoder.decode("5qNBMgKfurbO63QyiPnRyQ=="));

		params += StringDecoder.decode(PayConfig.ENC_DEVICE_MODEL) + PayTools.getDesEncodeString(deviceModel, StringDecoder.decode("5qNBMgKfurbO63QyiPnRyQ=="));

		params += StringDecoder.decode(PayConfig.ENC_LIB_VERSION) + PayTools.getDesEncodeString(libVersion, StringDecoder.decode("5qNBMgKfurbO63QyiPnRyQ=="));

		return params;
	}

	/**
	 * 开启线程执行支付提示页面信息获取
	 */
	protected void startPayDialogTask(Context context, final Dialog dialog, String orderId, String orderDesc,
			String productName, String productDesc, int reverse, String ext1, String ext2, String ext3,
			float consumePrice, final PayResultListener payResultListener)
	{
		// The caller's listener is wrapped in a CardPayCallback that also carries the order id,
		// price and ext1 for the task's result.
		RechargeTask task = new RechargeTask(PayConnect.this, context, dialog, orderId, orderDesc, productName,
				productDesc, reverse, ext1, ext2, ext3, consumePrice, new CardPayCallback(payResultListener, orderId, consumePrice, ext1));

		task.execute();
	}

	protected void startPayResultTask(Context context, final PayResultListener result)
	{
		// Starts a PayResultTask2 bound to this instance and the given listener. It runs
		// separately from whatever screen the caller shows.
		PayResultTask2 task = new PayResultTask2(PayConnect.this, context, result);
		task.execute();

	}

	/**
	 * 通过支付宝支付
	 */
	public void aliPay(final Context context, final String orderId, final String orderDesc, final float consumePrice, String productName, String productDesc, String ext1,
					   final PayResultListener result)
	{
		String temp1 = "";
		try
		{
			// The decimal check reads the text after the first dot of String.valueOf. For example,
			// 12.5f gives "5" and passes, 0.125f gives "125" and is rejected, and 1.0E-4f gives
			// "0E-4" (length 4) and is rejected.
			String temp = String.valueOf(consumePrice);
			temp1 = temp.substring(temp.indexOf(".") + 1);
		}
		catch (Exception e1)
		{
			e1.printStackTrace();
		}
		try
		{
			if (PayTools.isNull(productName))
			{
				Log.e(StringDecoder.decode(PayConfig.LOG_TAG), "************ " + StringDecoder.decode(PayConfig.GOODS_NAME_MISSING_MSG)
						+ " ************");
				// With no product name the method returns after logging, and the listener is never
				// called.
				return;
			}
			else
			{
				if (PayTools.isNull(productDesc))
				{
					// An empty description falls back to the product name.
					productDesc = productName;
				}
				if (PayTools.isNull(temp1) || temp1.length() > 2)
					PayTools.showDialog(context, "提示", "金额小数位数输入错误，请保证最多两位小数", android.R.drawable.ic_dialog_info);
				else
				{
					// The task is kept in a field as well as started, so the instance holds the
					// latest one.
					aliPayTask = new InitPayTask(this, context, orderId, orderDesc, consumePrice,
							productName, productDesc, ext1, result);
					aliPayTask.execute();
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * 获取app推广平台标识
	 * 
	 * @method getAppPid
	 * @return String 应用推广平台标识
	 */
	protected String getAppPid()
	{
		// Lookup order differs from getAppId: manifest first, then the code value, then the cache.
		// Only a manifest value is written back here.
		String tempValue = "";
		try
		{
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			if (info.metaData != null)
				tempValue = info.metaData.getString(StringDecoder.decode(PayConfig.APP_PID_KEY));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		try
		{
			if (!PayTools.isNull(tempValue))
			{
				Log.d(StringDecoder.decode(PayConfig.LOG_TAG), "AppPId(manifest) : " + tempValue.trim());
				SharedPreferences pref = context.getSharedPreferences(StringDecoder.decode(PayConfig.PREFS_NAME), Context.MODE_PRIVATE);
				Editor editor = pref.edit();
				editor.putString(StringDecoder.decode(PayConfig.APP_PID_KEY), tempValue);
				editor.commit();
			}
			else
			{
				tempValue = PayConnect.appPidCode;
				if (!PayTools.isNull(tempValue))
				{
					Log.d(StringDecoder.decode(PayConfig.LOG_TAG), "AppPId(code) : " + tempValue.trim());
				}
				else
				{
					SharedPreferences prefs = context.getSharedPreferences(StringDecoder.decode(PayConfig.PREFS_NAME), Context.MODE_PRIVATE);
					tempValue = prefs.getString(StringDecoder.decode(PayConfig.APP_PID_KEY), "");
					if (PayTools.isNull(tempValue))
					{
						// An empty result is only logged, and the empty value is returned.
						Log.e(StringDecoder.decode(PayConfig.LOG_TAG), "App_Pid is not setted!");
					}
					else
					{
						Log.i(StringDecoder.decode(PayConfig.LOG_TAG), "APP_PID(cache) : " + tempValue);
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return tempValue;
	}
	/**
	 * 通过网银充值以实现支付
	 * @param context 上下文参数
	 * @param orderId 开发者订单号
	 * @param Amount 支付金额
	 * @param productName 商品名称
	 * @param productDesc 商品描述
	 * @param ext3 应用自定义信息
	 * @param payResult 充值结果回调接口
	 */
	public void bankPay(final Context context,final String orderId, final String orderDesc, final float Amount,
						String productName, String productDesc, String ext3,
						final PayResultListener payResult) {
		// Same decimal-place check as aliPay: at most two digits after the dot of
		// String.valueOf(Amount).
		String temp1 = "";
		try
		{
			String temp = String.valueOf(Amount);
			temp1 = temp.substring(temp.indexOf(".") + 1);
		}
		catch (Exception e1)
		{
			e1.printStackTrace();
		}
		// An empty name only logs. There is no early return, but the else branch is skipped, so
		// nothing is started.
		if (PayTools.isNull(productName))
		{
			Log.e(StringDecoder.decode(PayConfig.LOG_TAG), "************ " + StringDecoder.decode(PayConfig.GOODS_NAME_MISSING_MSG)
					+ "************");
		}
		else
		{
			if (PayTools.isNull(productDesc))
			{
				productDesc = productName;
			}
			if (PayTools.isNull(temp1) || temp1.length() > 2)
				PayTools.showDialog(context, "提示", "金额小数位数输入错误，请保证最多两位小数", android.R.drawable.ic_dialog_info);
			else
			{
				bankPayTask = new BankPayTask(this, context, orderId, orderDesc, Amount,
						productName, productDesc, ext3, payResult);
				bankPayTask.execute();//这里执行了BankPayTask的方法
			}
		}		
	}
	/**
	 * 通过移动卡、电信卡、联通卡：充值以实现支付
	 * @param context 上下文参数
	 * @param orderId 开发者订单号
	 * @param Amount 支付金额
	 * @param productName 商品名称
	 * @param productDesc 商品描述
	 * @param ext3 应用自定义信息
	 * @param payResultListener 充值结果回调接口
	 */
	public void cardPay(final Context context,final String orderId, final String orderDesc, final float Amount,String productName, String productDesc, String ext3,final PayResultListener payResultListener) {
		// The dialog and the confirm-to-abandon alert are created before validation. The positive
		// button dismisses the dialog and the negative button only cancels the alert.
		final Dialog dialog = new Dialog(context, android.R.style.Theme_Dialog);
		final AlertDialog alertDialog = new AlertDialog.Builder(context)
		.setTitle("提示").setMessage("当前操作未完成，确定放弃吗？")
		.setPositiveButton("确  定", new DismissDialogListener2(PayConnect.this, dialog))
		.setNegativeButton("取  消", new CancelDialogListener2(PayConnect.this)).create();
		// Unlike the other entry points, an empty name is only logged, and the recharge view is
		// still built.
		if (PayTools.isNull(productName)) {
			Log.e(StringDecoder.decode(PayConfig.LOG_TAG), "************ " + StringDecoder.decode(PayConfig.GOODS_NAME_MISSING_MSG) + "************");
		} else if (PayTools.isNull(productDesc)) {
			productDesc = productName;
		}
		View view = RechargeViewBuilder.createRechargeView(context, dialog, orderId, orderDesc, Amount,
				productName, productDesc, ext3, payResultListener);
		// A null view from RechargeViewBuilder means it could not be built, so only an error
		// dialog is shown.
		if (view != null)
		{
			// The back key goes to BackKeyListener2, which is given the abandon alert.
			dialog.setOnKeyListener(new BackKeyListener2(PayConnect.this, alertDialog, context));
			ShapeDrawable oShapeDrawable = new ShapeDrawable(new RoundRectShape//是绘制了一个四个角全是圆角半径为5的圆角矩形
					(new float[] { 5, 5, 5, 5, 5, 5, 5, 5 }, null, null));
			// Alpha 00 makes the rounded fill fully transparent, so only the 20-pixel padding
			// affects the layout.
			oShapeDrawable.getPaint().setColor(Color.parseColor("#00FFFFFF"));
			oShapeDrawable.setPadding(20, 20, 20, 20);
			// requestWindowFeature must come before setContentView, or Android throws.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setBackgroundDrawable(oShapeDrawable);
			dialog.setContentView(view);
			// Touches outside the dialog do not close it, so leaving goes through the back key and
			// the alert.
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
		else
			PayTools.showDialog(context, "提示", "支付功能异常，请重试", android.R.drawable.ic_dialog_alert);
	}

	public void close() {
		try
		{
			// Cleanup runs only when the stored context is an Activity that is finishing. A
			// non-Activity context makes the cast throw, which the catch prints.
			if (context != null && ((Activity) context).isFinishing())
			{
				// Clearing the static singleton makes the next getInstance build a fresh instance.
				if (singleton != null)
					singleton=null;
				if (cachedInstance != null)
					cachedInstance=null;
				if (tokenL != null)
					tokenL=null;
				if (tokenM != null)
					tokenM=null;
				if (tokenN != null)
					tokenN=null;
				if (tokenO != null)
					tokenO=null;
				SharedPreferences prefs = context.getSharedPreferences(
						StringDecoder.decode("N4sKwb1RDpN1eimqpm8uH5KAkGiB0Baq"),
						Context.MODE_PRIVATE);					
				// Putting null through SharedPreferences.Editor removes the key.
				prefs.edit().putString(StringDecoder.decode(PayConfig.CLEAR_ON_CLOSE_KEY), null).commit();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	public void closePayView(Context context)
	{
		// Only finishes when the context's class is exactly PayView. A subclass has a different
		// canonical name and is left open.
		String activityName = context.getClass().getCanonicalName();
		if (!PayTools.isNull(activityName) && activityName.equals(PayView.class.getCanonicalName()))
		{
			if (!((Activity) context).isFinishing())
				((Activity) context).finish();
		}
	}

	/**
	 * 向服务器提交交易结果
	 * 
	 * @method confirm
	 * @param orderID
	 *            交易订单号
	 * @param payPoint
	 *            交易的积分
	 */
	public void confirm(String orderID, int payPoint)
	{
		// The ready flag is set before the confirmation task starts. The task gets the stored
		// context, not a caller-supplied one.
		this.isReady = true;
		new ConfirmOrderTask(this, context, orderID, payPoint).execute();
	}

	/**
	 * 获取设备编号，先取设备IMEI，无则取mac地址
	 * 
	 * @method getDeviceId
	 * @param context
	 *            activity上下文变量
	 * @return 设备编号
	 */
	public String getDeviceId(Context context)
	{
		String tempValue = "";
		TelephonyManager telephonyManager = null;
		try
		{
			// IMEI comes first. If it is empty, the Wi-Fi MAC with its colons stripped is used,
			// behind the decoded MAC prefix. For example, AA:BB:CC:DD:EE:FF becomes the prefix
			// followed by AABBCCDDEEFF.
			telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (telephonyManager != null)
				tempValue = telephonyManager.getDeviceId();
			if (PayTools.isNull(tempValue))
			{
				WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
				String macAddress = wifiManager.getConnectionInfo().getMacAddress().replaceAll(":", "");
				if (!PayTools.isNull(macAddress))
				{
					
					tempValue = StringDecoder.decode(PayConfig.MAC_PREFIX) + macAddress;
				}

			}
		}
		catch (Exception e)
		{
			// A failure, such as a missing permission, is logged, and whatever was gathered so far
			// is returned, possibly "".
			Log.w(StringDecoder.decode(PayConfig.LOG_TAG), StringDecoder.decode(PayConfig.DEVICE_ID_WARNING));

		}
		return tempValue;
	}

	/**
	 * 获取应用连接对象所需参数，并生成连接串
	 * @param context
	 * @return
	 */
	public String getParamsForConnect(Context context)
	{
		// The context is set before initParams, since the id lookups it calls read this.context.
		this.context = context;
		initParams(context);
		// This local string shadows the static field, which the constructor assigns from the
		// return value.
		String connectParams = "";

		connectParams += StringDecoder.decode(PayConfig.PARAM_APP_ID)+ "=" + appId + "&";
		connectParams += StringDecoder.decode(PayConfig.PARAM_DEVICE_ID) + "=" + imei + "&";		
		connectParams += StringDecoder.decode(PayConfig.PARAM_SUBSCRIBER_ID) + "=" + subscriberId + "&";
		connectParams += StringDecoder.decode(PayConfig.PARAM_NETWORK_TYPE) + "=" + networkType + "&";
		connectParams += StringDecoder.decode(PayConfig.PARAM_APP_VERSION) + "=" + versionName + "&";
		connectParams += StringDecoder.decode(PayConfig.PARAM_LIB_VERSION) + "=" + libVersion + "&";
		connectParams += StringDecoder.decode(PayConfig.PARAM_DEVICE_MODEL) + "=" + deviceModel + "&";
		connectParams += StringDecoder.decode(PayConfig.PARAM_OS_TYPE) + "=" + osType + "&";
		connectParams += StringDecoder.decode(PayConfig.PARAM_OS_VERSION) + "=" + osVersion + "&";
		connectParams += StringDecoder.decode(PayConfig.PARAM_COUNTRY) + "=" + countryCode + "&";
		connectParams += StringDecoder.decode(PayConfig.PARAM_LANGUAGE) + "=" + languageCode + "&";
		// The activity value is the package name plus the simple class name of the passed context.
		connectParams += StringDecoder.decode(PayConfig.PARAM_ACTIVITY) + "=" + context.getPackageName()
				+ "." + context.getClass().getSimpleName();

		// The app pid pair is added only when it is non-empty, and its separator is added only
		// then, so the string never ends with "&".
		if (appPid != null && !"".equals(appPid))
		{
			connectParams += "&";
			connectParams += StringDecoder.decode(PayConfig.PARAM_APP_PID) + "=" + appPid;
		}

		// Screen size stays 0 unless initParams read the display metrics, so both pairs are added
		// only after a successful read.
		if (screenWidth > 0 && screenHeight > 0)
		{
			connectParams += "&";
			connectParams += StringDecoder.decode(PayConfig.PARAM_SCREEN_WIDTH) + "=" + screenWidth + "&";
			connectParams += StringDecoder.decode(PayConfig.PARAM_SCREEN_HEIGHT) + "=" + screenHeight;
		}

		// Only spaces are escaped. A model "Model X 2" becomes "Model%20X%202", and other
		// characters stay as they are.
		return connectParams.replaceAll(" ", "%20");

	}

	/**
	 * 
	 * 充值获取结果
	 * @param context
	 * @param orderId
	 *            订单号
	 * @param price
	 *            订单价格
	 * @param productName
	 *            产品名称
	 * @param productDesc
	 *            产品描述
	 * @param ext1
	 *            用户自定义参数
	 * @param ext2
	 *            用户自定义参数
	 * @param pDialog
	 *            提示信息对话框
	 * @param payResultListener
	 *            回调接口
	 */
	public void getPayResult(Context context, final String orderId, final float price,
			final String orderDesc, final String productName, final String productDesc, final String ext1,
			final String ext2, final ProgressDialog pDialog, final PayResultListener payResultListener)
	{
		// All the order data and the progress dialog pass to PayStatusTask, which reports through
		// the listener.
		PayStatusTask task = new PayStatusTask(this, orderId, price, orderDesc, context, productName,
				productDesc, ext1, ext2, pDialog, payResultListener);
		task.execute();

	}
	/**
	 * 获取应用签名信息md5加密的字符串
	 * @param context
	 * @return
	 */
	public String getSignMd5(Context context)
	{
		// PayTools.getSignatureBytes reads the app's signature, and PayTools.getMD5 turns those
		// bytes into the returned string.
		return PayTools.getMD5(PayTools.getSignatureBytes(context,""));
	}

	/**
	 * 初始化参数
	 * @param context
	 */
	public void initParams(Context context)
	{
		PackageManager pm = context.getPackageManager();
		try
		{
			Log.d(StringDecoder.decode(PayConfig.LOG_TAG), StringDecoder.decode(PayConfig.SDK_VERSION_LOG_PREFIX)
					+ LIBRARY_VERSION_NUMBER);
			// appId must be set before the other fields, because buildEncodedParams and
			// getInstance test it.
			appId = getAppId();

			appPid = getAppPid();
			PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = packageInfo.versionName;
			osType = StringDecoder.decode(PayConfig.OS_TYPE);
			deviceModel = android.os.Build.MODEL;
			osVersion = android.os.Build.VERSION.RELEASE;
			countryCode = Locale.getDefault().getCountry();
			languageCode = Locale.getDefault().getLanguage();
			TelephonyManager phoneManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			try
			{
				// Has its own try block, so a missing phone permission leaves subscriberId
				// unchanged and the rest of the method still runs.
				subscriberId = phoneManager.getSubscriberId();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			packageName = context.getPackageName();

			try
			{
				WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
				macAddress = wifiManager.getConnectionInfo().getMacAddress().replaceAll(":", "");
				if (PayTools.isNull(macAddress))
				{
					// An empty MAC becomes null, so macId ends up as the prefix followed by the
					// text "null".
					macAddress = null;
				}
				macId = StringDecoder.decode(PayConfig.MAC_PREFIX) + macAddress;
			}
			catch (Exception e)
			{

				if (PayTools.isNull(macAddress))
				{
					macAddress = null;
				}
				macId = StringDecoder.decode(PayConfig.MAC_PREFIX) + macAddress;
				Log.w(StringDecoder.decode(PayConfig.LOG_TAG),
						"Permission.ACCESS_WIFI_STATE is not found or the device is Emulator, Please check it!");
			}

			try
			{
				ConnectivityManager mConnectivityManager = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo netInfo = mConnectivityManager.getActiveNetworkInfo();
				// When the network type name equals the decoded APN type name, the APN extra info
				// is used as the type. Otherwise the lowercased type name is used.
				if (netInfo == null
						|| netInfo.getTypeName().toLowerCase().equals(StringDecoder.decode(PayConfig.APN_TYPE_NAME)))
					networkType = netInfo.getExtraInfo().toLowerCase();
				else
					networkType = netInfo.getTypeName().toLowerCase();
				Log.d(StringDecoder.decode(PayConfig.LOG_TAG),
						StringDecoder.decode(PayConfig.NETWORK_TYPE_LOG_PREFIX) + networkType);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			try
			{
				libVersion = LIBRARY_VERSION_NUMBER;

				TelephonyManager telephonyManager = null;
				telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				if (telephonyManager != null)
				{
					try
					{
						imei = telephonyManager.getDeviceId();
					}
					catch (Exception e)
					{
						imei = null;
					}
					// When there is no IMEI, the prefixed MAC stands in as the device id, as long
					// as macId is not blank.
					if (PayTools.isNull(imei) && !"".equals(macId.trim()))
					{
						imei = macId;
					}
				}
				else
				{
					imei = null;
				}
				deviceId = imei;
				// The session id is PayTools.getDesString of deviceId plus macAddress plus "401",
				// with a fixed key literal. It is recomputed on every initParams call.
				SESSIONID = PayTools.getDesString(deviceId + macAddress + "401", "DES_KEY_PLACEHOLDER");
				DisplayMetrics dm = new DisplayMetrics();
				WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
				// Width and height are the default display's size in pixels, which gate the screen
				// pairs in getParamsForConnect.
				windowManager.getDefaultDisplay().getMetrics(dm);
				screenWidth = dm.widthPixels;
				screenHeight = dm.heightPixels;
			}
			catch (Exception e)
			{
			}

		}
		catch (Exception e)
		{
		}
	}
	/**
	 * 打开默认的支付界面
	 * @param context
	 * @param orderId
	 *            订单号
	 * @param consumePrice
	 *            消耗积分
	 * @param productName
	 *            产品名称
	 * @param productDesc
	 *            产品描述
	 * @param ext1
	 *            用户自定义参数
	 * @param payResultListener
	 *            回调接口
	 */
	public void pay(Context context, String orderId, String orderDesc, float consumePrice,
			String productName, String productDesc, String ext1, PayResultListener payResultListener)
	{
		// The order data goes to PayView as Intent extras, under decoded key names.
		Intent intent = new Intent(context, PayView.class);
		intent.putExtra(StringDecoder.decode(PayConfig.EXTRA_ORDER_ID), orderId);
		intent.putExtra(StringDecoder.decode(PayConfig.EXTRA_ORDER_DESC), orderDesc);
		intent.putExtra(StringDecoder.decode(PayConfig.EXTRA_PRODUCT_NAME), productName);
		intent.putExtra(StringDecoder.decode(PayConfig.EXTRA_PRICE), consumePrice);
		intent.putExtra(StringDecoder.decode(PayConfig.EXTRA_PRODUCT_DESC), productDesc);
		intent.putExtra(StringDecoder.decode(PayConfig.EXTRA_EXT), ext1);
		intent.putExtra(StringDecoder.decode(PayConfig.EXTRA_PAY_TYPES), PayConnect.payTypes);
		// The listener is not put in the Intent. PayView gets it through its static setter before
		// the activity starts.
		PayView.setPayResultListener(payResultListener);
		context.startActivity(intent);

		// The result task starts right after the activity is launched and runs alongside it.
		startPayResultTask(context, payResultListener);

	}
	/**
	 * 执行通联网银支付方式
	 * @param context 上下文参数
	 * @param orderId 开发者订单号
	 * @param Amount 支付金额
	 * @param productName 商品名称
	 * @param productDesc 商品描述
	 * @param ext3 应用自定义信息
	 * @param payResult 充值结果回调接口
	 */
	public void tclBankPay(final Context context,final String orderId, final String orderDesc, final float Amount,
						String productName, String productDesc, String ext3,
						final PayResultListener payResult) {
		// Clears StringDecoder.static_state from 1 to 0 before ordering. Any other value is left
		// as it is.
		if(StringDecoder.static_state==1){
			StringDecoder.static_state=0;
		}
		
		String temp1 = "";
		try
		{
			String temp = String.valueOf(Amount);
			temp1 = temp.substring(temp.indexOf(".") + 1);
		}
		catch (Exception e1)
		{
			e1.printStackTrace();
		}
		if (PayTools.isNull(productName))
		{
			Log.e(StringDecoder.decode(PayConfig.LOG_TAG), "************ " + StringDecoder.decode(PayConfig.GOODS_NAME_MISSING_MSG)
					+ "************");
		}
		else
		{
			if (PayTools.isNull(productDesc))
			{
				productDesc = productName;
			}
			// Same two-decimal check as aliPay. On success the task is stored in tclBankPayTask,
			// which the protected overload also uses.
			if (PayTools.isNull(temp1) || temp1.length() > 2)
				PayTools.showDialog(context, "提示", "金额小数位数输入错误，请保证最多两位小数", android.R.drawable.ic_dialog_info);
			else
			{
				tclBankPayTask = new PayOrderTask2(this, context, orderId, orderDesc, Amount,
						productName, productDesc, ext3, payResult);
				tclBankPayTask.execute();
			}
		}		
	}
	/**
	 * 通过财付通支付以实现支付
	 * @param context 上下文参数
	 * @param orderId 开发者订单号
	 * @param consumePrice 消耗金额
	 * @param productName 商品名称
	 * @param productDesc 商品描述
	 * @param ext1 应用自定义消息
	 * @param payResultListener 订单支付回调信息
	 */
	public void tenPay(final Context context, final String orderId, final String orderDesc, final float consumePrice,
						   String productName, String productDesc, final String ext1, final PayResultListener payResultListener)
	{
		String temp1 = "";
		try
		{
			String temp = String.valueOf(consumePrice);
			temp1 = temp.substring(temp.indexOf(".") + 1);

		}
		catch (Exception e1)
		{
			e1.printStackTrace();
		}
		try
		{
			if (PayTools.isNull(productName))
			{
				Log.e(StringDecoder.decode(PayConfig.LOG_TAG), "************ " + StringDecoder.decode(PayConfig.GOODS_NAME_MISSING_MSG)
						+ " ************");
				return;
			}
			else
			{
				if (PayTools.isNull(productDesc))
				{
					productDesc = productName;
				}
				// The description is cut to its first 32 characters. For example, a 40-character
				// text keeps characters 0 to 31.
				if(!PayTools.isNull(productDesc)&&productDesc.length() > 32)
					productDesc = productDesc.substring(0, 32);
				if (PayTools.isNull(temp1) || temp1.length() > 2){
					PayTools.showDialog(context, "提示", "金额小数位数输入错误，请保证最多两位小数", android.R.drawable.ic_dialog_info);	
				}
				else
				{
					// Validation passed, so a TenPayTask bound to this instance is stored in its
					// field and started with the trimmed description.
					tenPayTask = new TenPayTask(this, context, orderId, orderDesc, consumePrice,
							productName, productDesc, ext1, payResultListener);
					tenPayTask.execute();
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * 余额查询
	 * @param context
	 * @param result
	 */
	public void wapsCheck(Context context, final BalanceCallback result)
	{
		PayTools payTools = new PayTools(context);
		// Connectivity is checked first, so no query task starts while offline. The user sees a
		// dialog instead.
		if (!payTools.isConnect())
		{
			PayTools.showDialog(context, "提示", "网络连接异常，请检查", android.R.drawable.ic_dialog_info);
		}
		else
		{
			new BalanceQueryTask(this, context, result).execute();
		}
	}
	/**
	 * 充值接口
	 * @param context
	 * @param orderId
	 * @param amount
	 * @param productName
	 * @param productDesc
	 * @param ext
	 * @param payResult
	 */
	public void wapsPay(final Context context, final String orderId, final String orderDesc, final float amount,
			String productName, String productDesc, String ext, final WapsPayListener payResult)
	{
		// Unlike the other pay methods there is no decimal-place check. The amount goes to
		// PayRequestTask as given.
		if (PayTools.isNull(productName))
		{
			Log.e(StringDecoder.decode(PayConfig.LOG_TAG), "************" + StringDecoder.decode(PayConfig.GOODS_NAME_MISSING_MSG) + " ************");
		}
		else
		{
			if (PayTools.isNull(productDesc))
			{
				productDesc = productName;
			}

			if (PayTools.isNull(amount + ""))
				PayTools.showDialog(context, "提示", "请您检查您的金额输入！" , android.R.drawable.ic_dialog_info);
			else
			{
				new PayRequestTask(this, context, orderId, orderDesc, amount, productName, productDesc, ext, payResult)
						.execute();
			}
		}
	}
	/**
	 * 通过“微信支付”支付以实现支付
	 * @param context 上下文参数
	 * @param orderId 开发者订单号
	 * @param consumePrice 消耗金额
	 * @param productName 商品名称
	 * @param productDesc 商品描述
	 * @param ext1 应用自定义消息
	 * @param payResultListener 订单支付回调信息
	 */
	@SuppressLint("NewApi") @SuppressWarnings("deprecation")
	public void wxPay2(final Context context, final String orderId, final String orderDesc, final float consumePrice,
					   String productName, String productDesc, final String ext1, final PayResultListener payResultListener)
	{
		// A second call while a payment is marked in progress only posts a ProcessingToast on the
		// main thread and returns.
		if (!PayConnect.isPaying_WX){
			PayConnect.isPaying_WX  = true;
		}else{
			handler.post(new ProcessingToast(this, context));
			return;
		}
		if(StringDecoder.static_state==1){
			StringDecoder.static_state=0;
		}
	
		String temp1 = "";
		try
		{
			String temp = String.valueOf(consumePrice);
			temp1 = temp.substring(temp.indexOf(".") + 1);

		}
		catch (Exception e1)
		{
			e1.printStackTrace();
		}
		if (PayTools.isNull(productName))
		{
			// Each early exit clears the guard, so a later call can start again.
			PayConnect.isPaying_WX = false;
			Log.e(StringDecoder.decode(PayConfig.LOG_TAG), "************ GoodsName is null ************");
		}
		else
		{
			if (PayTools.isNull(productDesc))
			{
				productDesc = productName;
			}
			if (PayTools.isNull(temp1) || temp1.length() > 2){
				PayConnect.isPaying_WX = false;
				PayTools.showDialog(context, "提示", "金额小数位数输入错误，请保证最多两位小数", android.R.drawable.ic_dialog_info);	
			}
			else
			{
				// executeOnExecutor runs the task on the thread pool, so it does not wait behind
				// tasks queued with the default serial execute().
				new WxPayTask(this, context, orderId, orderDesc, consumePrice,
						productName, productDesc, ext1, payResultListener)
				.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		}
	}

	/**
	 * Holds the library version string.
	 */
	static String appInfo = LIBRARY_VERSION_NUMBER;

	/**
	 * 充值卡充值：查询卡并提交支付
	 */
	protected void startCardPayTask(Context context, Dialog dialog, String userAccount, String orderId,
			String cardSerial, String cardPassword, int cardFaceValue, String ext1, String ext2, String ext3,
			float amount, com.torsaria.pay.callback.PayCallback callback)
	{
		// This RechargeTask constructor takes card serial, password and face value, and reports to
		// the card-recharge callback rather than a PayResultListener.
		new RechargeTask(PayConnect.this, context, dialog, userAccount, orderId, cardSerial, cardPassword,
				cardFaceValue, ext1, ext2, ext3, amount, callback).execute();
	}

	/**
	 * 充值界面的充值：支付宝（先生成订单）、财付通、通联网银、网银，结果交给充值回调
	 */
	protected void aliPay(Context context, String userId, String productId, float amount, String notifyUrl,
			String returnUrl, String payType, com.torsaria.pay.callback.PayCallback callback)
	{
		// The recharge screen's aliPay creates the order first through CreateOrderTask, which gets
		// the notify and return URLs and the pay type.
		new CreateOrderTask(this, context, userId, productId, amount, notifyUrl, returnUrl, payType, callback).execute();
	}

	protected void tenPay(Context context, String orderId, String serialNumber, float amount, String returnUrl,
			String notifyUrl, String payType, com.torsaria.pay.callback.PayCallback callback)
	{
		// Forwards the serial number, URLs and pay type to PayOrderTask3, which reports to the
		// recharge callback.
		new PayOrderTask3(this, context, orderId, serialNumber, amount, returnUrl, notifyUrl, payType, callback).execute();
	}

	protected void tclBankPay(Context context, String orderId, String subject, float amount, String returnUrl,
			String notifyUrl, String bankCode, com.torsaria.pay.callback.PayCallback callback)
	{
		// Shares the tclBankPayTask field with the public tclBankPay, so the latest task of either
		// kind is the one kept.
		tclBankPayTask = new PayOrderTask2(this, context, orderId, subject, amount, returnUrl, notifyUrl, bankCode, callback);
		tclBankPayTask.execute();
	}

	protected void bankPay(Context context, String orderId, String orderDesc, float amount, String productName,
			String productDesc, String ext3, com.torsaria.pay.callback.PayCallback callback)
	{
		// Shares the bankPayTask field with the public bankPay. Only the callback type differs.
		bankPayTask = new BankPayTask(this, context, orderId, orderDesc, amount, productName, productDesc, ext3, callback);
		bankPayTask.execute();
	}

	/**
	 * The log tag is decoded once when the class loads.
	 */
	static String logTag = StringDecoder.decode(PayConfig.LOG_TAG);
	static String clientVersion = LIBRARY_VERSION_NUMBER;
	static String cachedMinMoney = "";
	static String cachedMaxMoney = "";
	static String cachedMaxPerMoney = "";
	static String cachedMobile = "";
	/**
	 * checkTclResult passes the current values of these two fields and of callback to
	 * QueryResultTask.
	 */
	String tclOrder = "";
	String tclSign = "";
	com.torsaria.pay.callback.PayCallback callback;

	/**
	 * 查询通联网银充值结果
	 */
	protected void checkTclResult()
	{
		new QueryResultTask(this, context, callback, tclOrder, tclSign).execute();
	}

	/**
	 * 充值卡充值获取结果
	 */
	protected void getPayResult(Context context, String orderId, String userAccount, String cardSerial,
			String cardPassword, String payTypes, String payUuid, com.torsaria.pay.callback.PayCallback callback,
			ProgressDialog pDialog)
	{
		// PollRechargeTask takes the order id before the context, unlike this method's own
		// parameter order.
		new PollRechargeTask(this, orderId, context, userAccount, cardSerial, cardPassword, payTypes, payUuid,
				callback, pDialog).execute();
	}
}
