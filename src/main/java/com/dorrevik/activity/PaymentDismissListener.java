package com.dorrevik.activity;

/** Closes the payment screens. */
class PaymentDismissListener extends FinishActivityListener {
	PaymentDismissListener(SdkActivity activity) {
		super(activity);
	}
}
