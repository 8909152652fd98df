/*
 * Polls in the background for an order's recharge result and reports it to a PayCallback. The
 * parameter string carries the card number, the order number and the owner's payerEmail, the last
 * under the dynamic-password parameter name. The reply is kept in the result field and parsed as
 * XML in onRechargeResult, which runs on the main thread after the progress dialog is cancelled.
 * onPreExecute posts a ShowProgressTask built on this task.
 */
package com.torsaria.pay;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import org.w3c.dom.Document;

class RechargeQueryTask extends AsyncTask{
	Context context;
	ProgressDialog progressDialog;
	String orderNo = "";
	String cardNo = "";
	String result = "";
	com.torsaria.pay.callback.PayCallback resultHandler;
	final PayOrderHelper owner;
	
	public RechargeQueryTask(PayOrderHelper owner, Context context, com.torsaria.pay.callback.PayCallback resultHandler,
			String cardNo, String orderNo){
		this.owner = owner;
		this.context = context;
		this.cardNo = cardNo;
		this.orderNo = orderNo;
		this.resultHandler = resultHandler;
	}
	
	protected Boolean requestRecharge(Void... params){
		try {
			/**
			 * 构建参数String
			 */
			String params_str = "";
			// Each piece joins a decoded parameter name to its value encoded by getDesEncodeString
			// under a decoded key, in this fixed order.
			params_str += StringDecoder
					.decode(PayConfig.paramCardNo)
					+ PayTools
					.getDesEncodeString(cardNo, StringDecoder.decode("5qNBMgKfurbO63QyiPnRyQ=="));
			params_str += StringDecoder
					.decode(PayConfig.paramAppId)
					+ PayTools
					.getDesEncodeString("YOUR_APP_ID", StringDecoder.decode("5qNBMgKfurbO63QyiPnRyQ=="));
			params_str += StringDecoder
					.decode(PayConfig.paramOrderNo)
					+ PayTools
					.getDesEncodeString(orderNo, StringDecoder.decode("5qNBMgKfurbO63QyiPnRyQ=="));
			params_str += StringDecoder
					.decode(PayConfig.paramDynamicPwd)
					+ PayTools
					.getDesEncodeString(this.owner.payerEmail, StringDecoder.decode("5qNBMgKfurbO63QyiPnRyQ=="));
			
			/*
			 * 连续重复20次请求充值结果
			 */
			for (int i = 0; i < 20; i++) {
				try {
					HttpClientHelper client = new HttpClientHelper(context);
					result = client.postRequest(StringDecoder.getRequestUrl(), params_str);
				} catch (Exception e) {
					result = "";
					e.printStackTrace();
				}
				// The loop stops at the first non-empty reply that is not "0". Failed attempts
				// sleep 5 s for the first five, 10 s for the next five and 20 s for the rest, up
				// to 275 s over 20 tries. A failed request is stored as an empty reply.
				if (!PayTools.isNull(result)
						&& !"0".equals(result)) {
					break;
				} else {
					if (i < 5) {
						Thread.sleep(5 * 1000);
					} else if (i < 10) {
						Thread.sleep(10 * 1000);
					} else {
						Thread.sleep(20 * 1000);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// False is the only value returned; onRechargeResult relies on this.result.
		return false;
	}
	
	protected void onRechargeResult(Boolean result) {
		try {
			/*
			 * 以下代码是解析xml并做相应处理
			 */
			if(progressDialog != null){
				// Null when the posted progress task has not created the dialog yet.
				progressDialog.cancel();
			}
			if (!PayTools.isNull(this.result)) {
				Document doc = PayTools.buildDocument(this.result);
				if (doc != null) {
					// orderStatus
					if (doc.getElementsByTagName(StringDecoder
							.decode(PayConfig.tagOrderStatus)) != null) {
						String orderStatus = PayTools.getNodeTrimValue(doc
								.getElementsByTagName(StringDecoder
										.decode(PayConfig.tagOrderStatus)));
						String app_order_id = PayTools.getNodeTrimValue(doc
								.getElementsByTagName(StringDecoder
										.decode(PayConfig.tagAppOrderId)));
						String price = PayTools.getNodeTrimValue(doc
								.getElementsByTagName(StringDecoder
										.decode(PayConfig.tagPrice)));
						String order_id = PayTools.getNodeTrimValue(doc
								.getElementsByTagName(StringDecoder
										.decode(PayConfig.tagOrderId)));
						// A callback is made only when status and app order id are both present.
						// Success gives code 0 with price and order id, and any other status gives
						// code 11 with "0" for both; each call passes 2 as the last argument.
						if(!PayTools.isNull(orderStatus)
								&& !PayTools.isNull(app_order_id)){
							if (StringDecoder.decode(PayConfig.statusSuccess)
									.equals(orderStatus)) {
								this.resultHandler.onPayResult(context
										, 0, app_order_id, price, 
										order_id, orderNo, 2);
							} else {
								this.resultHandler.onPayResult(context
										, 11, app_order_id, "0", 
										"0", orderNo, 2);
							}
						}
					}
				}
			}else{
				// Shown when every attempt ended with an empty reply.
				PayTools.showDialog(
						context, "提示","连接充值服务器失败，请重试。", 
						android.R.drawable.ic_dialog_info);
			}
		} catch (Exception e) {
			e.printStackTrace();
			if(progressDialog != null){
				progressDialog.cancel();
			}
			PayTools.showDialog(
					context, "提示","连接充值服务器失败，请重试！", 
					android.R.drawable.ic_dialog_info);
		}
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		// Whatever arguments were given to execute are ignored.
		return requestRecharge(new Void[0]);
	}
	
	@Override
	protected void onPostExecute(Object result) {
		onRechargeResult((Boolean)result);
	}
	
	@Override
	protected void onPreExecute() {
		Handler handler = new Handler();
		handler.post(new ShowProgressTask(this));
		super.onPreExecute();
	}
}
