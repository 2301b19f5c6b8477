package com.dorrevik.activity;

/** Closes the login screen. */
class LoginDismissListener extends FinishActivityListener {
	LoginDismissListener(SdkActivity activity) {
		super(activity);
	}
}
