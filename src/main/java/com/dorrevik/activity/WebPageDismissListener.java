package com.dorrevik.activity;

/** Closes the web page. */
class WebPageDismissListener extends FinishActivityListener {
	WebPageDismissListener(SdkActivity activity) {
		super(activity);
	}
}
