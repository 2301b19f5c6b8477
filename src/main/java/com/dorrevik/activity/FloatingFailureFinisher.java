package com.dorrevik.activity;

/** Closes the floating menu, posted when its dialog fails. */
class FloatingFailureFinisher extends FinishActivityListener {
	FloatingFailureFinisher(SdkActivity activity) {
		super(activity);
	}
}
