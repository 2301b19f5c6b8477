/* Stands in for the Dorrevik SDK: its sign-in and billing service is not reached here. */
package com.dorrevik;

public class LoginInfo {
	private final String token;
	private final String umid;
	private final String msg;

	public LoginInfo(String token, String umid, String msg) {
		this.token = token;
		this.umid = umid;
		this.msg = msg;
	}

	public String getToken() {
		return token;
	}

	public String getUmid() {
		return umid;
	}

	public String getMsg() {
		return msg;
	}
}
