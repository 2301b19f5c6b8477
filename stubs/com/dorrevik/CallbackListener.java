/* Stands in for the Dorrevik SDK: its sign-in and billing service is not reached here. */
package com.dorrevik;

/** The answer of an SDK screen: 2000 is success, 2001 failure. */
public interface CallbackListener<T> {
	void callback(int code, T msg);
}
