package com.torsaria.pay.callback;

/**
 * What a wallet request is made for: the wallet account's name.
 */
public class RequestInfo {
	private String payName = "";
	private String password = "";

	public void setPayName(String payName) {
		this.payName = payName;
	}

	public String getUsername() {
		return payName;
	}

	public String getPassword() {
		return password;
	}

	public String getTitle() {
		return payName;
	}
}
