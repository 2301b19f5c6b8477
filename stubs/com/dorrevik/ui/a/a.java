/* Stands in for the Dorrevik SDK: its sign-in and billing service is not reached here. */
package com.dorrevik.ui.a;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dorrevik.CallbackListener;
import com.dorrevik.LoginInfo;
import com.dorrevik.to.x;
import com.dorrevik.util.Util;
import com.dorrevik.widget.base.Views;

import java.util.UUID;

/** The login screen. */
public class a {
	private final Context context;
	private final Dialog dialog;
	private CallbackListener<LoginInfo> listener;

	public a(Context context, Dialog dialog, CallbackListener<LoginInfo> listener) {
		this.context = context;
		this.dialog = dialog;
		this.listener = listener;
	}

	public View a() {
		LinearLayout layout = Views.column(context);
		final EditText name = new EditText(context);
		name.setHint("账号");
		layout.addView(name);
		Views.button(layout, "登录", view -> {
			String username = name.getText().toString().trim();
			if (username.isEmpty()) {
				answer(2001, new LoginInfo(null, null, "账号不能为空"));
			} else {
				x user = new x(username, UUID.randomUUID().toString(), username);
				Util.saveUserTO(context, user);
				login(user);
			}
		});
		return layout;
	}

	/** Logs the saved account in, as soon as the screen is up; without one, nothing. */
	public void b() {
		final x user = Util.getUserTO(context);
		if (user != null) {
			new Handler(Looper.getMainLooper()).post(() -> login(user));
		}
	}

	public void c() {
		listener = null;
	}

	private void login(x user) {
		answer(2000, new LoginInfo(user.token, user.umid, "登录成功"));
		dialog.dismiss();
	}

	private void answer(int code, LoginInfo info) {
		if (listener != null) {
			listener.callback(code, info);
		}
	}
}
