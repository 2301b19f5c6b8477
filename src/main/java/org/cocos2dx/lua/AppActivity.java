/*
 * Holds the live game activity in a static field that every static method here reads, and hands
 * each lifecycle step and key event to SdkClass. onCreate stores the activity and starts
 * AlarmService before SdkClass sets up. Resume and pause flip AlarmService.isAppForeground so the
 * push service knows whether the game is in front. The static methods read mActivity, which is
 * null until onCreate has run.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;

import com.alipay.sdk.app.PayTask;
import com.mellano.aotol.dorrevik.SdkClass.SdkClass;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

/**
 * The game's activity. It starts the push service and the SDK, and serves the calls that
 * FunctionAndroid passes on from Lua.
 */
public class AppActivity extends Activity {

	/**
	 * Set in onCreate and never reset.
	 */
	public static AppActivity mActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		startService(new Intent(this, AlarmService.class));
		// SDK init opens the login screen by itself.
		SdkClass.onCreate();
	}

	@Override
	protected void onResume() {
		super.onResume();
		AlarmService.isAppForeground = true;
		SdkClass.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		AlarmService.isAppForeground = false;
		SdkClass.onPause();
	}

	@Override
	protected void onDestroy() {
		// SdkClass is torn down before the activity's own destroy step, the reverse of the order
		// in onCreate.
		SdkClass.onDestroy();
		super.onDestroy();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Every key event goes to SdkClass, and its answer is returned as it is;
		// super.dispatchKeyEvent is never called here.
		return SdkClass.dispatchKeyEvent(event);
	}

	public static void openWebView(String address) {
		mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(address)));
	}

	/** The payment blocks, so it runs on a worker thread; its answer goes to the Lua function that registerLuaFunction retained. */
	public static void openAliPay(final String message) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = new PayTask(mActivity).pay(message, true);
				// The id is read when the payment returns, not when it starts, so a later
				// registerLuaFunction changes which function receives this answer.
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(FunctionAndroid._luaFuncId, result);
			}
		}).start();
	}

	public static void setApplicationPush() {
		AlarmService.setApplicationPush(mActivity);
	}

	/** A chooser, so that a phone without WeChat shows no crash. */
	public static void shareGameToWeChat() {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		share.setPackage("com.tencent.mm");
		share.putExtra(Intent.EXTRA_TEXT, mActivity.getApplicationInfo().loadLabel(mActivity.getPackageManager()).toString());
		mActivity.startActivity(Intent.createChooser(share, null));
	}
}
