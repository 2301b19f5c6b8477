/* Stands in for the Dorrevik SDK: its sign-in and billing service is not reached here. */
package com.dorrevik.widget.base;

import android.content.Context;
import android.util.DisplayMetrics;

import com.dorrevik.util.R$style;

/** The full-screen dialog of the user center. */
public class h extends r {
	public h(Context context) {
		super(context, R$style.dcn_full_screen_dialog);
	}

	/** Fits the window to the screen again, after a rotation. */
	public void a() {
		DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
		getWindow().setLayout(metrics.widthPixels, metrics.heightPixels);
	}
}
