package com.dorrevik.activity;

import android.content.DialogInterface;

/**
 * Closes the SDK screen by finishing its activity when the screen's dialog is dismissed or
 * cancelled, or when posted. The listeners b to j are this one, each handed to one screen.
 */
class a implements DialogInterface.OnDismissListener, DialogInterface.OnCancelListener, Runnable {
	private final SdkActivity activity;

	a(SdkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.finish();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		run();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		run();
	}
}
