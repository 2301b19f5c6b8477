/* Stands in for the Dorrevik SDK: its sign-in and billing service is not reached here. */
package com.dorrevik.widget.a;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.dorrevik.to.b;
import com.dorrevik.widget.base.Views;

/** An advertisement: its title and text, and 关闭, the way out of a dialog that can't be cancelled. */
public class a {
	private final Context context;
	private final Dialog dialog;
	private final b adv;

	public a(Context context, Dialog dialog, b adv, int point) {
		this.context = context;
		this.dialog = dialog;
		this.adv = adv;
	}

	public View a() {
		LinearLayout layout = Views.column(context, adv.title, adv.text);
		Views.closeButton(layout, dialog);
		return layout;
	}
}
