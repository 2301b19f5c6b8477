package com.dorrevik.activity;

/** Closes the web page with a title. */
class g extends a {
	g(SdkActivity activity) {
		super(activity);
	}
}
