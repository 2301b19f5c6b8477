package com.dorrevik.activity;

/** Closes the web page with a title. */
class TitledWebPageDismissListener extends FinishActivityListener {
	TitledWebPageDismissListener(SdkActivity activity) {
		super(activity);
	}
}
