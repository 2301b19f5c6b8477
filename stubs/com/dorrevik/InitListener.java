/* Stands in for the Dorrevik SDK: its sign-in and billing service is not reached here. */
package com.dorrevik;

public interface InitListener {
	void onInitComplete();
}
