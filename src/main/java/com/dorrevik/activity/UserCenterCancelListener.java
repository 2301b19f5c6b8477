package com.dorrevik.activity;

/** Closes the user center, for the back key. */
class UserCenterCancelListener extends FinishActivityListener {
	UserCenterCancelListener(SdkActivity activity) {
		super(activity);
	}
}
