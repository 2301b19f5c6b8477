package com.dorrevik.activity;

/** Closes the user center. */
class UserCenterDismissListener extends FinishActivityListener {
	UserCenterDismissListener(SdkActivity activity) {
		super(activity);
	}
}
