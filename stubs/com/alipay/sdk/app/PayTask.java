/*
 * Stand-in for the Alipay client's PayTask: the billing service is not reached here, so every
 * payment answers unpaid (6001, the user left the payment).
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	public PayTask(Activity activity) {
	}

	/** Blocks like the client's call and answers in its "resultStatus={…};memo={…};result={…}" form. */
	public String pay(String orderInfo, boolean isShowPayLoading) {
		// The same answer for every order, unlike Alipay's client, which runs the payment.
		return "resultStatus={6001};memo={用户中途取消};result={}";
	}
}
