package com.dorrevik.activity;

/** Closes the floating menu. */
class i extends a {
	i(SdkActivity activity) {
		super(activity);
	}
}
