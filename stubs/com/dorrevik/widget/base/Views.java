/* Stands in for the Dorrevik SDK: its sign-in and billing service is not reached here. */
package com.dorrevik.widget.base;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The SDK's screens are built in code: a column of texts and buttons. */
public class Views {
	public static LinearLayout column(Context context, String... texts) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		for (String text : texts) {
			TextView view = new TextView(context);
			view.setText(text);
			layout.addView(view);
		}
		return layout;
	}

	public static Button button(LinearLayout parent, String label, View.OnClickListener listener) {
		Button button = new Button(parent.getContext());
		button.setText(label);
		button.setOnClickListener(listener);
		parent.addView(button);
		return button;
	}

	/** A 关闭 button that dismisses the dialog. */
	public static void closeButton(LinearLayout parent, final Dialog dialog) {
		button(parent, "关闭", view -> dialog.dismiss());
	}
}
