package com.dorrevik.activity;

/** Closes the floating menu, posted when its dialog fails. */
class h extends a {
	h(SdkActivity activity) {
		super(activity);
	}
}
