package com.dorrevik.activity;

/** Closes the user center, for the back key. */
class c extends a {
	c(SdkActivity activity) {
		super(activity);
	}
}
