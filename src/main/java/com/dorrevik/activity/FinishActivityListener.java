/*
 * Sends both dialog callbacks into run, so every route ends in the one finish call on the activity
 * this listener was built with.
 */
package com.dorrevik.activity;

import android.content.DialogInterface;

/**
 * Closes the SDK screen by finishing its activity when the screen's dialog is dismissed or
 * cancelled, or when posted. Every screen gives its dialog one.
 */
class FinishActivityListener implements DialogInterface.OnDismissListener, DialogInterface.OnCancelListener, Runnable {
	private final SdkActivity activity;

	FinishActivityListener(SdkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.finish();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Cancelling an Android dialog also dismisses it, so both callbacks can fire for one close
		// and finish can be asked twice.
		run();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		run();
	}
}
