/*
 * Runs the pay request off the UI thread behind a progress dialog. onPreExecute shows the dialog;
 * doInBackground checks credentials, builds and signs the order string on PayOrderHelper, calls
 * PayTask.pay and posts the result to the helper's handler as message 1; onPostExecute closes the
 * dialogs and reports missing credentials. Errors in the background step go through runOnUiThread,
 * since toasts and dialogs must be shown on the UI thread.
 */
package com.torsaria.pay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Message;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;

import java.net.URLEncoder;

class SecurityCheckTask extends AsyncTask {

	final PayOrderHelper context;
	ProgressDialog progressDialog;
	
	public SecurityCheckTask(PayOrderHelper context){
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
		progressDialog = new ProgressDialog(context.context);
		progressDialog.setMessage("正在扫描安全支付工具...");
		progressDialog.show();
		super.onPreExecute();
	}

	/**
	 * 校验支付参数后调用支付宝支付，结果交给 handler
	 */
	protected Boolean runSecurityCheck(Void... voids) {
		try {
			// Without credentials it returns false before any building or signing.
			if (!context.hasCredentials()) {
				return false;
			}
			
			try {
				String orderInfo = context.buildBody();
				String sign = context.buildHeaderField();
				String info = URLEncoder.encode(context.sign(sign, orderInfo));
				// Joins the order body, the decoded sign parameter name, the URL-encoded signature
				// in double quotes, an ampersand and the header field into one request string.
				String result = orderInfo
						+ StringDecoder.decode(PayConfig.SIGN_PARAM_NAME)
						+ "\"" + info + "\"" + "&"
						+ context.buildHeaderField();

				PayTask alipay = new PayTask((Activity)context.context);

				// 调用支付接口
				String payResult = alipay.pay(result);

				// PayTask.pay blocks until payment ends, which is why this runs in the background;
				// its result string reaches the handler with what = 1.
				Message msg = new Message();
				msg.what = 1;
				msg.obj = payResult;
				context.handler.sendMessage(msg);
			} catch (Exception e) {
				((Activity) context.context).runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(
								context.context,
								StringDecoder.decode(PayConfig.ERROR_TOAST_TEXT),
								Toast.LENGTH_SHORT).show();
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (progressDialog != null) {
				progressDialog.cancel();
			}
			((Activity) context.context).runOnUiThread(new Runnable() {
				public void run() {
					PayTools.showDialog(context.context,
							"提示",
							"连接支付服务器失败，请重试！",
							android.R.drawable.ic_dialog_info);
				}
			});
		}
		// Also true after a caught failure, so onSecurityCheckDone shows the credentials message
		// only for the early false.
		return true;
	}

	@Override
	protected Object doInBackground(Object[] voids) {
		// Calls the typed method with no arguments, so its varargs array is empty.
		return runSecurityCheck();
	}
	
	protected void onSecurityCheckDone(Boolean result){
		if(progressDialog != null){
			progressDialog.cancel();
		}
		context.dismissProgress();
		// Opens a new progress dialog saved in context.progressDialog, for both results.
		context.progressDialog = PayTools.showProgress(context.context, null,
				"正在支付", false, true);
		// The missing-credentials dialog is shown here, on the UI thread.
		if (!result) {
			PayTools.showDialog((Activity)context.context,
					"提示",
					"缺少"
							+ StringDecoder.decode("5IE5Wm_kDVmMJXmizPsr3Q==")
							+ "或者"
							+ StringDecoder.decode(PayConfig.MISSING_SETTING_NAME)
							+ "，请在"
							+ StringDecoder
									.decode(PayConfig.SETTING_LOCATION_NAME)
							+ "中增加。",
					android.R.drawable.ic_dialog_info);
		}
	}
	
	@Override
	protected void onPostExecute(Object result) {
		onSecurityCheckDone((Boolean)result);
	}

}
