package com.dorrevik.activity;

/** Closes the web page. */
class f extends a {
	f(SdkActivity activity) {
		super(activity);
	}
}
