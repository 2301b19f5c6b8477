/* Stands in for the Dorrevik SDK: its sign-in and billing service is not reached here. */
package com.dorrevik.widget.floating;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.dorrevik.Dorrevik;
import com.dorrevik.activity.SdkActivity;
import com.dorrevik.widget.base.Views;

/** The floating menu. */
public class q {
	private final Context context;
	private final Dialog dialog;

	public q(Context context, Dialog dialog) {
		this.context = context;
		this.dialog = dialog;
	}

	public View a() {
		LinearLayout layout = Views.column(context);
		Views.button(layout, "用户中心", view -> {
			Dorrevik.open(context, SdkActivity.POSITION_USER_CENTER, null, new Bundle());
			dialog.dismiss();
		});
		Views.closeButton(layout, dialog);
		return layout;
	}
}
