/* Stands in for the Dorrevik SDK: its sign-in and billing service is not reached here. */
package com.dorrevik;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.dorrevik.activity.SdkActivity;
import com.dorrevik.util.Util;

public class Dorrevik {
	public static boolean isPaused;
	private static Dorrevik instance;
	private LogoutListener logoutListener;
	private boolean showIconAfterLogined;
	private int initLocation;

	public static Dorrevik getInstance(Activity activity, String merchantId, String appId, String channel,
			String appKey, final InitListener listener) {
		if (instance == null) {
			instance = new Dorrevik();
		}
		// Reported later, never from inside this call: the caller stores the object first.
		new Handler(Looper.getMainLooper()).post(listener::onInitComplete);
		return instance;
	}

	public void pause() {
		isPaused = true;
	}

	public void resume(Activity activity) {
		isPaused = false;
	}

	public void destroy() {
		logoutListener = null;
		instance = null;
	}

	/** The floating icon is SDK art and is not drawn; the values are kept. */
	public void showDorrevikIconAfterLogined(boolean show) {
		showIconAfterLogined = show;
	}

	public void setInitLocation(int location) {
		initLocation = location;
	}

	public void setLogoutListener(LogoutListener listener) {
		logoutListener = listener;
	}

	/** The user center's 注销: forgets the saved account and tells the kept listener. */
	public static boolean logout(Context context) {
		LogoutListener listener = instance == null ? null : instance.logoutListener;
		if (Util.getUserTO(context) == null) {
			if (listener != null) {
				listener.onLogoutError("没有登录的账号");
			}
			return false;
		}
		Util.saveUserTO(context, null);
		if (listener != null) {
			listener.onLogoutSuccess();
		}
		return true;
	}

	/** Opens SdkActivity at the given screen, which answers to the listener. */
	public static void open(Context context, int position, CallbackListener<?> listener, Bundle extras) {
		SdkActivity.callbackListener = listener;
		context.startActivity(new Intent(context, SdkActivity.class).putExtras(extras)
				.putExtra(SdkActivity.keyPosition, position));
	}

	public void openLoginDialog(Activity activity, CallbackListener<LoginInfo> listener) {
		open(activity, SdkActivity.POSITION_LOGIN, listener, new Bundle());
	}

	public void openMemberCenterDialog(Activity activity) {
		open(activity, SdkActivity.POSITION_USER_CENTER, null, new Bundle());
	}

	public void openPaymentDialog(Activity activity, int price, String title, String desc, String orderId,
			CallbackListener<String> listener) {
		Bundle extras = new Bundle();
		extras.putFloat(SdkActivity.keyMoney, price);
		extras.putString(SdkActivity.keyProductName, title);
		extras.putString(SdkActivity.keyBody, desc);
		extras.putString(SdkActivity.keyTransNo, orderId);
		open(activity, SdkActivity.POSITION_PAY, listener, extras);
	}

	public void openExitDialog(Activity activity, final CallbackListener<String> listener) {
		new AlertDialog.Builder(activity).setMessage("确定退出游戏吗？")
				.setPositiveButton("确定", (dialog, which) -> listener.callback(2000, "确定"))
				.setNegativeButton("取消", (dialog, which) -> listener.callback(2001, "取消")).show();
	}
}
