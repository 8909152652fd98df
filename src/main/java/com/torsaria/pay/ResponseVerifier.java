/*
 * Classifies a semicolon-separated payment result string. It extracts the result value and splits
 * the signed data from its signature. For successful results of two pay types, it checks that
 * signature against PayConnect.tokenO.
 */
package com.torsaria.pay;

import org.json.JSONObject;

public class ResponseVerifier {
	String payType, response;

	public ResponseVerifier(String data, String payType) {
		this.response = data;
		this.payType = payType;
	}
	
	/**
	 * 0=解析异常
	 * 1=验签失败（支付成功的结果没有签名也算）
	 * 2=验签通过或无需验签
	 */
	int verify(){
		try {
			JSONObject json = PayTools.string2JSON(this.response, ";");
			String rawdata = json.getString(StringDecoder
					.decode(PayConfig.resultKey));
			// Drops the first and last character of the result value before looking for the
			// signature separator.
			rawdata = rawdata.substring(1, rawdata.length() - 1);
			// 需要验签的数据
			int pos = rawdata.indexOf(StringDecoder
					.decode(PayConfig.signSeparator));
			// The signed text is everything before the separator. The code and the signature come
			// from re-parsing the whole value on "&". A separator at index 0, or no separator,
			// leads to the unsigned branch.
			if (pos > 0) {
				String checkData = rawdata.substring(0, pos);
				json = PayTools.string2JSON(rawdata, "&");
				String respCode = json.getString(
						StringDecoder.decode(PayConfig.respCodeKey)).replace(
						"\"", "");
				String respMsg = json.getString(
						StringDecoder.decode(PayConfig.signKey)).replace(
						"\"", "");
				// 验签名
				if (respCode
						.equalsIgnoreCase(StringDecoder.decode(PayConfig.successStatus))) {

					// 按支付类型选择验签密钥
					if (payType.equals(StringDecoder
							.decode(PayConfig.balancePayType))) {
						// 验签失败
						if (!SignatureVerifier.check(checkData, respMsg,
								PayConnect.tokenO)) {
							return 1;
						}
					} else if (payType.equals(StringDecoder
							.decode(PayConfig.payConnectType))) {
						if (!SignatureVerifier.check(checkData, respMsg,
								PayConnect.tokenO)) {
							return 1;
						}
					}
				}
			} else if (this.response.contains(StringDecoder
					.decode(PayConfig.STATUS_MARKER) + "9000}")) {
				return 1;
			}
		} catch (Exception e) {
			// Any parse error, such as a missing key or a too-short value, returns 0.
			e.printStackTrace();
			return 0;
		}
		
		return 2;
	}
}
