package com.dorrevik.activity;

/** Closes the advertisement. */
class b extends a {
	b(SdkActivity activity) {
		super(activity);
	}
}
