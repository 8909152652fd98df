/*
 * Runs one prepaid phone-card payment as an AsyncTask. Before the background work, a progress
 * dialog is posted through the connection's handler. The background step sends two form posts, a
 * query request and then a pay request, each built from the connection's base parameters plus
 * DES-encoded fields and the URL-encoded card serial and password. The UI step then parses both
 * XML replies and reads the query status to choose a message; on status "1" it hands the order and
 * the progress dialog to connect.getPayResult.
 */
package com.torsaria.pay;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import java.net.URLEncoder;

import org.w3c.dom.Document;

//充值卡异步请求类
class RechargeTask extends AsyncTask<Void, Void, Boolean>{

	/**
	 * Supplies the base parameters, device id and handler, and receives the result check on
	 * success.
	 */
	PayConnect connect ;
	Context context;
	com.torsaria.pay.callback.PayCallback callback;
	Dialog dialog;
	Float amount;
	
	/**
	 * Set only when the handler runs ProgressDialogStarter, so it can still be null; every cancel
	 * below checks for that.
	 */
	ProgressDialog progressDialog;
	
	String userAccount = "";
	String orderId = "";
	String payAmount = "";
	String channelCode = "";
	int cardFaceValue = 0;
	String cardSerial = "";
	String cardPassword = "";
	String sign = "";
	
	/**
	 * Raw reply bodies of the two posts, set in doInBackground and read in onPostExecute.
	 */
	String queryResponse = "";
	
	/**
	 * Read from the pay reply's pay_uuid element and passed to getPayResult; stays empty when that
	 * reply can't be parsed.
	 */
	String payUuid = "";
	String payResponse = "";
	
	public RechargeTask(PayConnect connect, Context context,
			Dialog dialog, String userAccount, String orderId, String payAmount,
			String channelCode, int cardFaceValue, String cardSerial,
			String cardPassword, String sign,Float amount,
			com.torsaria.pay.callback.PayCallback callback) {

		this.connect = connect;
		this.context = context;
		this.userAccount = userAccount;
		this.orderId = orderId;
		this.payAmount = payAmount;
		this.channelCode = channelCode;
		this.cardFaceValue = cardFaceValue;
		this.cardSerial = cardSerial;
		this.cardPassword = cardPassword;
		this.sign = sign;
		this.callback = callback;
		this.dialog = dialog;
		this.amount = amount;
	}

	/**
	 * The dialog is posted, not built inline, so it appears only when the handler gets to it,
	 * possibly after the background work has started.
	 */
	@Override
	protected void onPreExecute() {
		
		//run の前に画面のdisplayを変更する
		connect.handler.post(new ProgressDialogStarter(this));
		super.onPreExecute();
	}
	@Override
	protected Boolean doInBackground(Void... params) {
		try {
			// Reuses the connection's cached base parameters when set, otherwise builds them from
			// the context; each field is then appended as a decoded name followed by its value.
			String encodedParams=(!PayTools.isNull(connect.encodedParams)?connect.encodedParams:connect.buildEncodedParams(context));
			
			// Every order field uses the same DES key string; numbers become text first, so a face
			// value of 50 is encoded as "50".
			encodedParams +=StringDecoder.decode(PayConfig.USER_ACCOUNT)+PayTools.getDesEncodeString(userAccount, StringDecoder.decode("5qSXYtZahpaC19YvgSeMvM=="));
			encodedParams +=StringDecoder.decode(PayConfig.ORDER_ID)+PayTools.getDesEncodeString(orderId, StringDecoder.decode("5qSXYtZahpaC19YvgSeMvM=="));
			encodedParams +=StringDecoder.decode(PayConfig.CARD_FACE_VALUE)+PayTools.getDesEncodeString(cardFaceValue+"", StringDecoder.decode("5qSXYtZahpaC19YvgSeMvM=="));
			encodedParams +=StringDecoder.decode(PayConfig.PAY_AMOUNT)+PayTools.getDesEncodeString(payAmount+"", StringDecoder.decode("5qSXYtZahpaC19YvgSeMvM=="));
			encodedParams +=StringDecoder.decode(PayConfig.CHANNEL_CODE)+PayTools.getDesEncodeString(channelCode+"", StringDecoder.decode("5qSXYtZahpaC19YvgSeMvM=="));
			encodedParams +=StringDecoder.decode(PayConfig.SIGN)+PayTools.getDesEncodeString(sign, StringDecoder.decode("5qSXYtZahpaC19YvgSeMvM=="));
			
			// Serial and password are only URL-encoded as UTF-8, so characters such as & or =
			// can't break the form body.
			encodedParams +=StringDecoder.decode(PayConfig.CARD_SERIAL)+URLEncoder.encode(cardSerial, "UTF-8");
			encodedParams +=StringDecoder.decode(PayConfig.CARD_PASSWORD)+URLEncoder.encode(cardPassword, "UTF-8");
			
			// This post goes out before the PAY_NAME check, so the query is sent even when the pay
			// step is then skipped.
			queryResponse=PayConnect.wapState.postRequest(StringDecoder.queryUrl(), encodedParams);
			
			String encodedParams2=(!PayTools.isNull(connect.encodedParams)?connect.encodedParams:connect.buildEncodedParams(context));
			// Without a pay name the pay request is not sent: an error toast is queued on the UI
			// thread and the task returns false. This needs context to be an Activity; otherwise
			// the cast throws and the catch returns false.
			if(!PayTools.isNull(PayConnect.PAY_NAME)){
				encodedParams2 +=StringDecoder.decode(PayConfig.PAY_NAME)+PayTools.getDesEncodeString(PayConnect.PAY_NAME, StringDecoder.decode("5qSXYtZahpaC19YvgSeMvM=="));
			}
			else {
				((Activity)context).runOnUiThread(new NetworkErrorToastRunnable(this));
				return false;
			}
			
			encodedParams2 +=StringDecoder.decode(PayConfig.ORDER_ID)+PayTools.getDesEncodeString(orderId, StringDecoder.decode("5qSXYtZahpaC19YvgSeMvM=="));
			encodedParams2 +=StringDecoder.decode(PayConfig.CARD_FACE_VALUE)+PayTools.getDesEncodeString(cardFaceValue+"", StringDecoder.decode("5qSXYtZahpaC19YvgSeMvM=="));
			encodedParams2 +=StringDecoder.decode(PayConfig.PAY_MODE)+PayTools.getDesEncodeString("3", StringDecoder.decode("5qSXYtZahpaC19YvgSeMvM=="));
			encodedParams2 +=StringDecoder.decode(PayConfig.PAY_FLAG)+PayTools.getDesEncodeString("1", StringDecoder.decode("5qSXYtZahpaC19YvgSeMvM=="));
			encodedParams2 +=StringDecoder.decode(PayConfig.APP_KEY)+PayTools.getDesEncodeString("YOUR_APP_KEY", StringDecoder.decode("5qSXYtZahpaC19YvgSeMvM=="));
			encodedParams2 +=StringDecoder.decode(PayConfig.USER_ACCOUNT)+PayTools.getDesEncodeString(userAccount, StringDecoder.decode("5qSXYtZahpaC19YvgSeMvM=="));
			encodedParams2 +=StringDecoder.decode(PayConfig.DEVICE_ID)+PayTools.getDesEncodeString(connect.deviceId, StringDecoder.decode("5qSXYtZahpaC19YvgSeMvM=="));
			encodedParams2 +=StringDecoder.decode(PayConfig.CARD_SERIAL)+URLEncoder.encode(cardSerial, "UTF-8");
			encodedParams2 +=StringDecoder.decode(PayConfig.CARD_PASSWORD)+URLEncoder.encode(cardPassword, "UTF-8");
			payResponse=PayConnect.wapState.postRequest(StringDecoder.payUrl(), encodedParams2);
			
			// true only means both posts finished without throwing, not that the payment went
			// through.
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	/**
	 * Only a true result is acted on, and the query reply's status decides which message appears.
	 */
	@Override
	protected void onPostExecute(Boolean result) {
		try {
			if(result){
				// An empty reply from either post counts as a failed connection: the progress
				// dialog is dismissed and a retry message is shown.
				if(PayTools.isNull(queryResponse) || PayTools.isNull(payResponse)){
					if(progressDialog != null){
						progressDialog.cancel();
					}
					PayTools.showDialog(context, "提示", "连接充值服务器失败，请重试。", android.R.drawable.ic_dialog_info);
					return;
				}

				// The pay reply only supplies pay_uuid; a null document leaves payUuid empty.
				Document document = PayTools.buildDocument(payResponse);
				if(document != null && document.getElementsByTagName(StringDecoder.decode(PayConfig.STATUS_TAG)) != null){
					payUuid = PayTools.getNodeTrimValue(document.getElementsByTagName("pay_uuid"));
				}
				
				Document doc = PayTools.buildDocument(queryResponse);
				if(doc != null && doc.getElementsByTagName(StringDecoder.decode(PayConfig.STATUS_TAG))!=null){
					String status = PayTools.getNodeTrimValue(doc.getElementsByTagName(StringDecoder.decode(PayConfig.STATUS_TAG)));
					String info = PayTools.getNodeTrimValue(doc.getElementsByTagName(StringDecoder.decode(PayConfig.MESSAGE_TAG)));
					
					// If status or message is empty, the progress dialog is closed with no
					// message.
					if(!PayTools.isNull(status) && !PayTools.isNull(info)){
						// Status "1" means the card was accepted: the progress dialog stays open
						// and goes to getPayResult with payUuid, and the entry dialog is closed
						// afterwards.
						if("1".equals(status)){
							Toast.makeText(context, info + "，正在充值，请稍后...", Toast.LENGTH_LONG).show();
							
							//付款状态校验
							connect.getPayResult(context, orderId, userAccount, cardSerial, cardPassword, PayConnect.payTypes, payUuid, callback, progressDialog);
							
							if(dialog!=null && dialog.isShowing()){
								dialog.cancel();
							}							
						}
						else if("10123".equals(status)){
							// For status "10123" the server message gets a hint to recheck the
							// serial and password; any other status shows the message alone.
							if(progressDialog != null){
								progressDialog.cancel();
							}
							Toast.makeText(context, info + "，请核查序列号和密码是否正确", Toast.LENGTH_LONG).show();
						}
						else {
							if(progressDialog != null){
								progressDialog.cancel();
							}
							Toast.makeText(context, info , Toast.LENGTH_LONG).show();
						}
					}
					else {
						if(progressDialog != null){
							progressDialog.cancel();
						}
					}
				}
			}
		} catch (Exception e) {
			// A parse or display error also dismisses the progress dialog and shows the retry
			// dialog.
			if(progressDialog != null){
				progressDialog.cancel();
			}
			e.printStackTrace();
			PayTools.showDialog(context, "提示", "连接充值服务器失败，请重试！", android.R.drawable.ic_dialog_info);
		}
		
	}		
}
