/* Stands in for the Dorrevik SDK: its sign-in and billing service is not reached here. */
package com.dorrevik.to;

/** The logged-in account. */
public class x {
	public final String username;
	public final String token;
	public final String umid;

	public x(String username, String token, String umid) {
		this.username = username;
		this.token = token;
		this.umid = umid;
	}
}
