/*
 * Hosts one SDK dialog per instance, chosen by the KEY_POSITION extra. onCreate reads the position
 * and calls one show method, which builds the dialog from the intent extras, stores it in the
 * dialog field and attaches a FinishActivityListener as its dismiss listener. onResume registers
 * the restart receiver and re-shows the stored dialog on every resume after the first; onPause
 * unregisters the receiver. onStart, onRestart and onStop keep Dorrevik.isPaused in step with
 * visibility. onDestroy clears the dismiss listener before dismissing, and rotation is forwarded
 * only for the user center.
 */
package com.dorrevik.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.dorrevik.CallbackListener;
import com.dorrevik.Dorrevik;
import com.dorrevik.receiver.RestartBroadcastReceiver;
import com.dorrevik.to.x;
import com.dorrevik.ui.ucenter.CommonWebLayout;
import com.dorrevik.ui.ucenter.v;
import com.dorrevik.util.R$style;
import com.dorrevik.util.Util;
import com.dorrevik.widget.base.r;
import com.dorrevik.widget.floating.q;

public class SdkActivity extends Activity {
	/**
	 * Values for the KEY_POSITION extra; onCreate maps most of them to a show method, while 4, 5,
	 * 6, 7 and 9 open no dialog.
	 */
	public static final int POSITION_LOGIN = 0x0000;
	public static final int POSITION_WEB = 0x0001;
	public static final int POSITION_PAY = 0x0002;
	public static final int POSITION_USER_CENTER = 0x0003;
	public static final int POSITION_FORUM = 0x0004;
	public static final int POSITION_OTHER_5 = 0x0005;
	public static final int POSITION_OTHER_6 = 0x0006;
	public static final int POSITION_OTHER_7 = 0x0007;
	public static final int POSITION_USER_CENTER_DIALOG = 0x0008;
	public static final int POSITION_OTHER_9 = 0x0009;
	public static final int POSITION_ADVERTISEMENT = 0x000A;
	public static final int POSITION_WEB_WITH_TITLE = 0x000B;
	public static final int POSITION_FLOATING = 0x000C;

	/**
	 * Intent extra keys read by the show methods; callers must use these string values, not the
	 * field names.
	 */
	public static final String keyPosition = "KEY_POSITION";
	public static final String keyMoney = "KEY_MONEY";
	public static final String keyProductName = "KEY_PRDUCTNAME";
	public static final String keyBody = "KEY_BODY";
	public static final String keyTransNo = "KEY_TRANS_NO";
	public static final String keyCanCancel = "KEY_CAN_CANCEL";
	public static final String keyLink = "KEY_LINK";
	public static final String keyTitle = "KEY_TITLE";
	public static final String keyIsForum = "IS_FORUM";
	public static final String keyIsGuestLogined = "KEY_IS_GUEST_LOGINED";
	public static final String keyGuestMid = "KEY_GUEST_MID";
	public static final String keyGuestUsername = "KEY_GUEST_USERNAME";
	public static final String keyAdv = "KEY_ADV";
	public static final String keyShowTitleBar = "KEY_SHOW_TITLE_BAR";
	public static final String keyPoint = "KEY_POINT";
	/**
	 * Static, so every instance shares one listener; it is passed to the login, payment and v
	 * layouts and called with code 2000 when a POSITION_WEB activity is destroyed.
	 */
	public static CallbackListener callbackListener;

	private com.dorrevik.ui.a.a loginLayout;
	/**
	 * Public and set by both the payment and account center paths; onConfigurationChanged uses it
	 * only for POSITION_USER_CENTER.
	 */
	public com.dorrevik.ui.ucenter.f layout;
	private CommonWebLayout webLayout;
	private q floatingLayout;

	/**
	 * Holds whichever dialog the current position built; onResume re-shows it and onDestroy
	 * dismisses it. Stays null when a web link is empty or the floating dialog cannot be built.
	 */
	private r dialog;
	/**
	 * False until the first onResume, so the dialog already shown in onCreate is not shown a
	 * second time.
	 */
	private boolean resumedOnce = false;
	/**
	 * Loaded lazily through Util.getUserTO by the payment and account center paths, then reused
	 * for the rest of this instance.
	 */
	private x userTO;

	private RestartBroadcastReceiver restartReceiver;
	/**
	 * Static while restartReceiver belongs to one instance, so the registered state is shared
	 * across instances; onResume registers only when the flag is false and this instance has no
	 * receiver.
	 */
	private static boolean receiverRegistered = false;
	private IntentFilter restartFilter = new IntentFilter(
			"com.dorrevik.ACTION_RESTART_GAME");

	/** Activity的创建模式 */
	private int position;

	/**
	 * 用户账号管理页面
	 */
	private void showUserCenterDialog() {
		// Also stored in dialog so that onResume can show it again and onDestroy can dismiss it.
		r userCenterDialog = new r(this,
				R$style.dcn_full_screen_dialog);
		dialog = userCenterDialog;
		View contentView = new com.dorrevik.ui.ucenter.d(this,
				userCenterDialog).a();
		userCenterDialog.setContentView(contentView);
		userCenterDialog.show();
		userCenterDialog.setOnDismissListener(new FinishActivityListener(
				this));

	}

	/**
	 * 购买游戏币在线付款页面
	 */
	private void showPaymentDialog(Bundle extras) {
		// Read from the bundle that onCreate passes in; a missing key yields 0f or null.
		float money = extras.getFloat(keyMoney);
		String productName = extras.getString(keyProductName);
		String body = extras.getString(keyBody);
		String tradeNo = extras.getString(keyTransNo);
		// 是否能取消
		boolean canCancel = getIntent().getExtras().getBoolean(keyCanCancel,
				true);
		// A non-positive amount, e.g. 0f or -1f, shows the v view with the caller's cancel flag; a
		// positive one such as 6.0f builds an f layout with the product data that can never be
		// cancelled.
		if (money <= 0) {
			dialog = new r(this,
					R$style.dcn_dialog_login);
			v switchAccount = new v(this,
					dialog, callbackListener, extras);
			dialog.setContentView(switchAccount.a());
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(canCancel);
			dialog.show();
			// Only the width is overridden here, so the height stays as the dialog style sets it.
			WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
			lp.width = Util.getInt(this, 460);
			dialog.getWindow().setAttributes(lp);
		} else {
			if (userTO == null) {
				// 判断是否有登录成功的账号
				userTO = Util.getUserTO(this);
			}
			dialog = new r(this,
					R$style.dcn_dialog_login);
			layout = new com.dorrevik.ui.ucenter.f(this, dialog,
					callbackListener, userTO, true, productName, body, money,
					tradeNo);
			dialog.setContentView(layout.b());
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
			dialog.show();
			WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
			lp.width = Util.getInt(this, 460);
			// This branch sets both width and height from the same Util.getInt(this, 460) result.
			lp.height = Util.getInt(this, 460);
			dialog.getWindow().setAttributes(lp);
		}
		// Set once after either branch, so both payment variants share the same dismiss handling.
		dialog.setOnDismissListener(new FinishActivityListener(this));
		applyWindowFlags();

	}

	/**
	 * 用户中心
	 */
	private void showAccountCenterDialog() {
		if (userTO == null) {
			// 判断是否有登录成功的账号
			userTO = Util.getUserTO(this);
		}
		// 是否能取消
		boolean canCancel = getIntent().getExtras().getBoolean(keyCanCancel,
				true);
		// Only this path creates an h dialog; onConfigurationChanged checks for that type before
		// calling a().
		dialog = new com.dorrevik.widget.base.h(this);
		layout = new com.dorrevik.ui.ucenter.f(this, dialog, callbackListener,
				userTO, false, "", "", 0f, "");
		dialog.setContentView(layout.b());
		dialog.setCancelable(canCancel);
		dialog.show();
		// The same listener type is given both through h.a and as the dismiss listener.
		dialog.a(new FinishActivityListener(this));
		dialog.setOnDismissListener(new FinishActivityListener(this));
	}

	/**
	 * 用户登录
	 */
	private void showLoginDialog() {
		// 是否能取消
		boolean canCancel = getIntent().getExtras().getBoolean(keyCanCancel,
				true);
		dialog = new r(this,
				R$style.dcn_dialog_login);
		loginLayout = new com.dorrevik.ui.a.a(this, dialog,
				callbackListener);
		dialog.setContentView(loginLayout.a());
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(canCancel);
		dialog.show();
		// One-shot flag: when it is true it is saved back as false and loginLayout.b() is skipped
		// for this opening; otherwise b() runs. E.g. true means it is saved as false, b() is not
		// called, and the next login opening calls b().
		if (Util.getFromSharedPreferences(this,
				"KEY_SP_RESTART_APP_TO_SWITCH_ACCOUNT", false)) {
			Util.sharedPreferencesSave(this,
					"KEY_SP_RESTART_APP_TO_SWITCH_ACCOUNT", false);
		} else {
			loginLayout.b();
		}
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = Util.getInt(this, 460);
		dialog.getWindow().setAttributes(lp);
		dialog.setOnDismissListener(new FinishActivityListener(this));
		applyWindowFlags();

	}

	/**
	 * 全屏显示，并允许窗口超出屏幕边界
	 */
	private void applyWindowFlags() {
		// FLAG_FULLSCREEN is ORed into the current flags so earlier flags are kept; only the
		// login, payment and floating paths call this, after their dialog is shown.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;// 全屏
		getWindow().setAttributes(lp);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
	}

	/**
	 * 论坛入口：只读取参数
	 */
	private void handleForumExtras() {
		Bundle extras = getIntent().getExtras();
		extras.getBoolean(keyIsForum);
		extras.getString(keyLink);
	}

	/**
	 * 显示网页
	 */
	private void showWebPage() {
		Bundle extras = getIntent().getExtras();// 是否能取消
		boolean canCancel = extras.getBoolean(keyCanCancel, true);
		String link = extras.getString(keyLink);
		// A null or empty link finishes the activity without building a dialog, leaving dialog
		// null for onResume and onDestroy.
		if (TextUtils.isEmpty(link)) {
			finish();
			return;
		}
		dialog = new r(this,
				R$style.dcn_full_screen_dialog);
		// Passes an empty title and false as the last argument, whereas showWebPageWithTitle reads
		// both from the extras.
		webLayout = new CommonWebLayout(this, dialog, link, "", true, false);
		dialog.setContentView(webLayout.b());
		dialog.setCancelable(canCancel);
		dialog.show();
		dialog.setOnDismissListener(new FinishActivityListener(this));
	}

	private void showWebPageWithTitle() {

		Bundle extras = getIntent().getExtras();// 是否能取消
		boolean canCancel = extras.getBoolean(keyCanCancel, true);
		String link = extras.getString(keyLink);
		String title = extras.getString(keyTitle);
		// A missing KEY_SHOW_TITLE_BAR defaults to false, so the title bar is hidden unless the
		// caller asks for it.
		boolean showTitlebar = extras.getBoolean(keyShowTitleBar, false);
		if (TextUtils.isEmpty(link)) {
			finish();
			return;
		}
		dialog = new r(this,
				R$style.dcn_full_screen_dialog);

		webLayout = new CommonWebLayout(this, dialog, link, title, true,
				showTitlebar);
		dialog.setContentView(webLayout.b());
		dialog.setCancelable(canCancel);
		dialog.show();
		dialog.setOnDismissListener(new FinishActivityListener(this));

	}

	private void showFloatingDialog() {
		// 是否能取消
		boolean canCancel = getIntent().getExtras().getBoolean(keyCanCancel,
				true);
		// Only ExceptionInInitializerError from building the dialog is caught; the assignment to
		// dialog then does not happen, a toast is shown and FinishActivityListener runs after 2000
		// ms.
		try {
			dialog = new r(this,
					R$style.dcn_dialog_floating);
		} catch (ExceptionInInitializerError e) {
			Toast.makeText(this, "请重新登录设置", Toast.LENGTH_SHORT).show();
			new Handler().postDelayed(new FinishActivityListener(this),
					2000);
			return;
		}
		floatingLayout = new q(this, dialog);
		dialog.setContentView(floatingLayout.a());
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(canCancel);
		dialog.show();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = Util.getInt(this, 460);
		dialog.getWindow().setAttributes(lp);
		dialog.setOnDismissListener(new FinishActivityListener(this));
		applyWindowFlags();
	}

	private void showAdvertisement() {
		Bundle extras = getIntent().getExtras();
		com.dorrevik.to.b adv = (com.dorrevik.to.b) extras.getSerializable(keyAdv);
		// A missing KEY_POINT gives 0.
		int point = extras.getInt(keyPoint);
		final r advertisementDialog = new r(this,
				R$style.dcn_dialog_login);
		dialog = advertisementDialog;
		View advertisementView = new com.dorrevik.widget.a.a(this,
				advertisementDialog, adv, point).a();
		advertisementDialog.setContentView(advertisementView);
		advertisementDialog.setCancelable(false);
		advertisementDialog.setCanceledOnTouchOutside(false);
		advertisementDialog.show();
		WindowManager.LayoutParams lp = advertisementDialog.getWindow()
				.getAttributes();
		// Narrower than the 460 used by the login, payment and floating dialogs.
		lp.width = Util.getInt(this, 400);
		advertisementDialog.getWindow().setAttributes(lp);
		advertisementDialog.setOnDismissListener(new FinishActivityListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a case-insensitive "success" calls the static f.c(); "fail", "cancel" and any other
		// value do nothing. With the literal on the left, a null pay_result does not throw.
		if (data != null) {
			Bundle extras = data.getExtras();
			String payResult = extras.getString("pay_result");
			if ("success".equalsIgnoreCase(payResult)) {
				com.dorrevik.ui.ucenter.f.c();
			} else if ("fail".equalsIgnoreCase(payResult)) {

			} else if ("cancel".equalsIgnoreCase(payResult)) {

			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Only the user center reacts to rotation: an h dialog refreshes itself and the layout
		// receives the new configuration.
		switch (position) {
		case POSITION_WEB:
			break;
		case POSITION_PAY:
			break;
		case POSITION_LOGIN:
			break;
		// Relies on layout having been set, which showAccountCenterDialog does for this position.
		case POSITION_USER_CENTER:
			if (dialog instanceof com.dorrevik.widget.base.h) {
				((com.dorrevik.widget.base.h) dialog).a();
			}
			layout.a(newConfig);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle extras = getIntent().getExtras();
		// getInt returns 0 for a missing key, so an intent without KEY_POSITION opens the login
		// dialog.
		position = extras.getInt(keyPosition);
		switch (position) {
		case POSITION_LOGIN:
			showLoginDialog();
			break;
		case POSITION_WEB:
			showWebPage();
			break;
		case POSITION_WEB_WITH_TITLE:
			showWebPageWithTitle();
			break;
		case POSITION_PAY:
			showPaymentDialog(extras);
			break;
		case POSITION_USER_CENTER:
			showAccountCenterDialog();
			break;
		case POSITION_USER_CENTER_DIALOG:
			showUserCenterDialog();
			break;
		// The forum branch only reads extras and shows nothing.
		case POSITION_FORUM:
			handleForumExtras();
			break;
		case POSITION_OTHER_9:
			break;
		case POSITION_OTHER_6:
			break;
		case POSITION_OTHER_5:
			break;
		case POSITION_OTHER_7:
			break;
		case POSITION_ADVERTISEMENT:
			showAdvertisement();
			break;
		case POSITION_FLOATING:
			showFloatingDialog();
			break;
		default:
			break;

		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Only POSITION_WEB reports code 2000 with null data on destroy; POSITION_WEB_WITH_TITLE
		// does not.
		if (position == POSITION_WEB) {
			if (callbackListener != null) {
				callbackListener.callback(
						2000, null);
			}
		}

		// loginLayout is set only by the login path, so every other position skips this.
		if (loginLayout != null) {
			loginLayout.c();
		}

		if (dialog != null && dialog.isShowing()) {
			// Clearing the listener first keeps the dismiss below from triggering
			// FinishActivityListener while the activity is being destroyed.
			dialog.setOnDismissListener(null);
			dialog.dismiss();
			dialog = null;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Unregisters only when this instance holds a receiver; resetting the static flag lets the
		// next onResume register again.
		if (receiverRegistered) {
			if (restartReceiver != null) {
				unregisterReceiver(restartReceiver);
				restartReceiver = null;
				receiverRegistered = false;
			}
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Dorrevik.isPaused = false;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!receiverRegistered) {
			if (restartReceiver == null) {
				restartReceiver = new RestartBroadcastReceiver();
				registerReceiver(restartReceiver, restartFilter);
				receiverRegistered = true;
			}
		}
		// 第一次进入时不重复显示对话框
		if (!resumedOnce) {
			resumedOnce = true;
		} else {
			// On each resume after the first, the stored dialog is shown again, e.g. after
			// returning from another activity.
			if (dialog != null) {
				dialog.show();
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		Dorrevik.isPaused = false;
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Dorrevik.isPaused stays true from onStop until the next onStart or onRestart.
		Dorrevik.isPaused = true;
	}

}
