/* Stands in for the Dorrevik SDK: its sign-in and billing service is not reached here. */
package com.dorrevik.widget.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/** The dialog of every SDK screen. */
public class r extends Dialog {
	public r(Context context, int theme) {
		super(context, theme);
	}

	/** The listener for the back key, which cancels the dialog. */
	public void a(DialogInterface.OnCancelListener listener) {
		setOnCancelListener(listener);
	}
}
