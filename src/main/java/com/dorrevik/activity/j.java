package com.dorrevik.activity;

/** Closes the payment screens. */
class j extends a {
	j(SdkActivity activity) {
		super(activity);
	}
}
