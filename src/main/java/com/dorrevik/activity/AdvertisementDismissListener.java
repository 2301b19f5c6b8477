package com.dorrevik.activity;

/** Closes the advertisement. */
class AdvertisementDismissListener extends FinishActivityListener {
	AdvertisementDismissListener(SdkActivity activity) {
		super(activity);
	}
}
