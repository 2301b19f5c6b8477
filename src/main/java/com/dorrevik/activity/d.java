package com.dorrevik.activity;

/** Closes the user center. */
class d extends a {
	d(SdkActivity activity) {
		super(activity);
	}
}
