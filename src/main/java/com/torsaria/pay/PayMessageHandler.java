/*
 * Handles a payment result posted as message 100, whose obj is a JSON string. It reads the code,
 * message and extra fields, then reports to the transaction's callbacks. On code "0", success goes
 * to payListener, or, if there is none, a PhoneRechargeTask is started with resultCallback. Any
 * other code is parsed to an int and sent to each callback that is set.
 */
package com.torsaria.pay;

import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

class PayMessageHandler extends Handler {

    final CardPaymentSubmitter transaction;

	PayMessageHandler(CardPaymentSubmitter transaction) {
		this.transaction = transaction;
	}

	@Override
	public void handleMessage(Message message) {
		try {
			// Messages with any other what value are ignored.
			switch (message.what) {
			case 100:
				String returnStr = (String) message.obj;
				String returnCode = null;
				String returnStatus = null;
				String otherParams = null;
				// 某个字段读取失败时，不再读取其后的字段
				try {
					JSONObject json = new JSONObject(returnStr);
					returnCode = json.getString(StringDecoder.decode(PayConfig.JSON_CODE_KEY));
					returnStatus = json.getString(StringDecoder.decode(PayConfig.JSON_MSG_KEY));
					otherParams = json.getString(StringDecoder.decode(PayConfig.JSON_EXTRA_KEY));
				} catch (JSONException e1) {
					if (e1 != null) {
						e1.printStackTrace();
					}
				}
				String jsonStr = "";
				jsonStr += (StringDecoder.decode(PayConfig.JSON_CODE_KEY) + " = "
						+ returnCode + ", "
						+ StringDecoder.decode(PayConfig.JSON_MSG_KEY) + " = "
						+ returnStatus + ", "
						+ StringDecoder.decode(PayConfig.JSON_EXTRA_KEY)
						+ " = " + otherParams);
				// Success only when the code field equals "0"; the return below skips the failure
				// reporting.
				if (!PayTools.isNull(returnCode)
						&& "0".equals(returnCode)) {
					if (transaction.payListener != null) {
						transaction.payListener.onPayFinish(transaction.context, transaction.orderId,
								0, "支付成功",
								4, transaction.amount,
								transaction.goodsName);
					} else {
						if (transaction.resultCallback != null) {
							PhoneRechargeTask task = new PhoneRechargeTask(transaction, transaction.context,
									transaction.resultCallback, transaction.serialNumber,
									transaction.orderId);
							task.execute(new Void[0]);
						}
					}
					return;
				}
				int code;
				try{
					// A missing or non-numeric code, for example after the JSON failed to parse,
					// is reported as -1, since parseInt throws NumberFormatException on both.
					code = Integer.parseInt(returnCode);
				}catch(NumberFormatException e){
					e.printStackTrace();
					code = -1;
				}
				if (transaction.payListener != null) {
					transaction.payListener.onPayFinish(transaction.context, transaction.orderId,
							code, returnStatus,
							4, transaction.amount,
							transaction.goodsName);
				}
				if(transaction.resultCallback != null){
					transaction.resultCallback.onPayResult(transaction.context, code, returnStatus,
							"0", 
							"0", transaction.orderId, 5);
				}
				break;
			}
		} catch (Exception e) {
			if (e != null) {
				e.printStackTrace();
			}
		}
	}

}
