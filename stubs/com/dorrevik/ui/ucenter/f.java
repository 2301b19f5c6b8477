/* Stands in for the Dorrevik SDK: its sign-in and billing service is not reached here. */
package com.dorrevik.ui.ucenter;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.widget.LinearLayout;

import com.dorrevik.CallbackListener;
import com.dorrevik.Dorrevik;
import com.dorrevik.to.x;
import com.dorrevik.widget.base.Views;

/** The payment screen, or the user center. */
public class f {
	/** The payment showing, which the payment plug-in's result reaches through c(). */
	private static f payment;
	private final Context context;
	private final Dialog dialog;
	private final CallbackListener listener;
	private final x user;
	private final boolean pay;
	private final String productName;
	private final String body;
	private final float money;
	private final String tradeNo;
	private LinearLayout layout;

	public f(Context context, Dialog dialog, CallbackListener listener, x user, boolean pay, String productName,
			String body, float money, String tradeNo) {
		this.context = context;
		this.dialog = dialog;
		this.listener = listener;
		this.user = user;
		this.pay = pay;
		this.productName = productName;
		this.body = body;
		this.money = money;
		this.tradeNo = tradeNo;
	}

	public View b() {
		if (pay) {
			payment = this;
			layout = Views.column(context, productName, body, "¥" + money, tradeNo);
			// The billing service is not reached: a payment stays unpaid.
			Views.button(layout, "支付", view -> answer(2001, "未支付"));
		} else {
			layout = Views.column(context, user == null ? "未登录" : user.username);
			Views.button(layout, "注销", view -> {
				if (Dorrevik.logout(context)) {
					dialog.dismiss();
				}
			});
		}
		a(context.getResources().getConfiguration());
		return layout;
	}

	/** The payment plug-in's "success". */
	public static void c() {
		if (payment != null) {
			payment.answer(2000, "success");
		}
	}

	private void answer(int code, String msg) {
		payment = null;
		if (listener != null) {
			listener.callback(code, msg);
		}
		dialog.dismiss();
	}

	/** Side by side in landscape, stacked in portrait. */
	public void a(Configuration config) {
		layout.setOrientation(config.orientation == Configuration.ORIENTATION_LANDSCAPE
				? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
	}
}
