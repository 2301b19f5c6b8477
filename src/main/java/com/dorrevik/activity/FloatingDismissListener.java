package com.dorrevik.activity;

/** Closes the floating menu. */
class FloatingDismissListener extends FinishActivityListener {
	FloatingDismissListener(SdkActivity activity) {
		super(activity);
	}
}
