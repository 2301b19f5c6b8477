package com.dorrevik.activity;

/** Closes the login screen. */
class e extends a {
	e(SdkActivity activity) {
		super(activity);
	}
}
