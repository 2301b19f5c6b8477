/* Stands in for the Dorrevik SDK: its sign-in and billing service is not reached here. */
package com.dorrevik.ui.ucenter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.dorrevik.to.x;
import com.dorrevik.util.Util;
import com.dorrevik.widget.base.Views;

/** Account management: the account's name and 切换账号, which restarts the game for another login. */
public class d {
	private final Context context;
	private final Dialog dialog;
	private final String name;

	public d(Context context, Dialog dialog) {
		this(context, dialog, name(Util.getUserTO(context)));
	}

	d(Context context, Dialog dialog, String name) {
		this.context = context;
		this.dialog = dialog;
		this.name = name;
	}

	private static String name(x user) {
		return user == null ? "未登录" : user.username;
	}

	public View a() {
		LinearLayout layout = Views.column(context, name);
		Views.button(layout, "切换账号", view -> {
			Util.saveUserTO(context, null);
			Util.sharedPreferencesSave(context, "KEY_SP_RESTART_APP_TO_SWITCH_ACCOUNT", true);
			context.sendBroadcast(new Intent("com.dorrevik.ACTION_RESTART_GAME"));
			dialog.dismiss();
		});
		return layout;
	}
}
