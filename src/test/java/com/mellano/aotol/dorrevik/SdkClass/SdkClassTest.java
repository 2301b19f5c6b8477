/*
 * Drives the SDK screens end to end under Robolectric. Each test builds AppActivity, takes the
 * SdkActivity intents that it asks for and sets them up, then reads and clicks the latest dialog
 * by its visible texts. Login state lives in SdkClass statics, so stop resets them and destroys
 * every screen the test opened. Calls into Lua are checked in the log kept under
 * Cocos2dxLuaJavaBridge.TAG, and toasts through ShadowToast. The main looper is idled after each
 * step because the SDK posts its callbacks instead of answering at once.
 */
package com.mellano.aotol.dorrevik.SdkClass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrevik.activity.SdkActivity;
import com.dorrevik.receiver.RestartBroadcastReceiver;
import com.dorrevik.to.b;
import com.dorrevik.to.x;
import com.dorrevik.util.Util;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.FunctionAndroid;
import org.cocos2dx.lua.Launch;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SdkClassTest {
	/**
	 * The same key that the account screen writes before it restarts the game.
	 */
	private static final String SWITCH_ACCOUNT = "KEY_SP_RESTART_APP_TO_SWITCH_ACCOUNT";
	private ActivityController<AppActivity> game;
	/**
	 * Every screen the test opened, so that stop can tear each one down.
	 */
	private final List<ActivityController<SdkActivity>> screens = new ArrayList<ActivityController<SdkActivity>>();

	@Before
	public void start() {
		// setup runs create, start and resume, so SdkClass.onCreate has already asked for the
		// login screen; idle then delivers the init callback that the SDK posts.
		game = Robolectric.buildActivity(AppActivity.class).setup();
		idle();
	}

	@After
	public void stop() {
		for (ActivityController<SdkActivity> screen : screens) {
			// Screens are torn down before the game activity, the reverse of the order they were
			// started in.
			screen.pause().stop().destroy();
		}
		game.pause().stop().destroy();
		// These statics outlive the activity, so without this reset one test's login would carry
		// into the next.
		SdkClass._nIsLogin = 0;
		SdkClass._uid = "";
	}

	private static void idle() {
		// Runs every task posted to the main looper, such as the SDK's init callback and its login
		// of a saved account.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private ActivityController<SdkActivity> show(Intent intent) {
		ActivityController<SdkActivity> screen = Robolectric.buildActivity(SdkActivity.class, intent).setup();
		screens.add(screen);
		idle();
		return screen;
	}

	/** Shows the screen that the app asked for last. */
	private SdkActivity next() {
		// getNextStartedActivity removes the intent it returns, so each call takes one request
		// from the queue.
		return show(shadowOf(game.get()).getNextStartedActivity()).get();
	}

	/** Shows an SDK screen as the SDK opens it. */
	private ActivityController<SdkActivity> open(int position, Bundle extras) {
		// Builds the intent that Dorrevik.open sends, with the extras and the screen position, but
		// leaves SdkActivity.callbackListener as it is.
		return show(new Intent(game.get(), SdkActivity.class).putExtras(extras).putExtra(SdkActivity.keyPosition, position));
	}

	private static Dialog dialog() {
		// Only the latest dialog is searched, so the screen under test must be the one that showed
		// a dialog last.
		return ShadowDialog.getLatestDialog();
	}

	private static void click(String text) {
		find(TextView.class, text).performClick();
		idle();
	}

	/** The first view of the type in the latest dialog, showing the text unless that is null. */
	private static <T extends View> T find(Class<T> type, String text) {
		for (View view : Launch.views(dialog().getWindow().getDecorView())) {
			// The cast to TextView runs only when a text is given, so other view types can be
			// searched only with null; EditText extends TextView.
			if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
				return type.cast(view);
			}
		}
		// With no match, the caller's performClick or setText throws NullPointerException, which
		// fails the test at the missing view.
		return null;
	}

	private static String lua() {
		// The whole log list as one string, so contains searches every bridge call logged so far
		// in the test.
		return ShadowLog.getLogsForTag(Cocos2dxLuaJavaBridge.TAG).toString();
	}

	private void restart() {
		// A full destroy and a new setup run SdkClass.onCreate again, which is how the
		// saved-account paths are reached.
		game.pause().stop().destroy();
		start();
	}

	private SdkActivity loginAs(String name) {
		// Takes the pending login request; the name goes into the first EditText of the dialog.
		SdkActivity login = next();
		find(EditText.class, null).setText(name);
		click("登录");
		return login;
	}

	@Test
	public void login() {
		SdkActivity first = next();
		// Empty name first: the screen stays up and toasts the failure.
		click("登录");
		assertEquals("登录失败:账号不能为空", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog().isShowing());
		find(EditText.class, null).setText("ann");
		click("登录");
		assertEquals(1, SdkClass.getLoginState());
		String sid = SdkClass.getSdkSID();
		// 36 characters, as long as the random UUID token that the login screen saves, then an
		// asterisk and the name: 40 characters for ann.
		assertTrue(sid, sid.matches(".{36}\\*ann"));
		assertTrue(first.isFinishing());

		// The saved account logs in by itself.
		restart();
		// The saved account is logged in from a posted task as the screen comes up, so after idle
		// the screen is already finishing.
		assertTrue(next().isFinishing());
		// The same SID as before, because the saved token is used again rather than a new UUID.
		assertEquals(sid, SdkClass.getSdkSID());

		// After the switch preference, that showing skips it once; an empty name then ends the session.
		Util.sharedPreferencesSave(game.get(), SWITCH_ACCOUNT, true);
		restart();
		SdkActivity third = next();
		assertFalse(third.isFinishing());
		// The default is true, so a false result shows the flag was written back as false.
		assertFalse(Util.getFromSharedPreferences(third, SWITCH_ACCOUNT, true));
		assertFalse(lua().contains("appscene_logoutGame"));
		// The assertion just above shows that Lua had no logout call before this failed login.
		click("登录");
		assertEquals(0, SdkClass.getLoginState());
		assertTrue(lua().contains("appscene_logoutGame"));
	}

	@Test
	public void logoutFromTheUserCenter() {
		loginAs("ann");
		SdkClass.openSdkUserCenter();
		SdkActivity center = next();
		// The user center shows the saved account's name.
		assertTrue(Launch.texts(dialog()).contains("ann"));
		click("注销");
		assertEquals(0, SdkClass.getLoginState());
		// Logout leaves the SID as an empty string, not null.
		assertEquals("", SdkClass.getSdkSID());
		assertTrue(lua().contains("appscene_logoutGame"));
		assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
		assertTrue(center.isFinishing());

		// Second visit with no account saved: the screen shows 未登录, and 注销 fails with the toast
		// prefix followed by the SDK's message.
		SdkClass.openSdkUserCenter();
		next();
		assertTrue(Launch.texts(dialog()).contains("未登录"));
		click("注销");
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("注销失败："));
	}

	@Test
	public void recharge() {
		loginAs("ann");
		FunctionAndroid.sdkRecharge("order-1", "金币", "role", "group", "一百金币", 1, 6, 1, 0, 0);
		SdkActivity pay = next();
		// The pay screen ignores back and outside touches, so only its buttons close it.
		assertFalse(shadowOf(dialog()).isCancelable());
		assertTrue(Launch.texts(dialog()).containsAll(List.of("金币", "一百金币", "order-1")));
		// Closing by 支付 alone gives no success result, so Lua is not told of a recharge.
		click("支付");
		assertTrue(pay.isFinishing());
		assertFalse(lua().contains("lolui_pay_setItemRecharged"));

		FunctionAndroid.sdkRecharge("order-2", "金币", "role", "group", "一百金币", 1, 6, 1, 0, 0);
		SdkActivity paid = next();
		// Simulates the payment page coming back with RESULT_OK and pay_result SUCCESS, the path
		// that reaches lolui_pay_setItemRecharged.
		shadowOf(paid).callOnActivityResult(0, Activity.RESULT_OK, new Intent().putExtra("pay_result", "SUCCESS"));
		idle();
		assertTrue(lua().contains("lolui_pay_setItemRecharged"));
		assertTrue(paid.isFinishing());

		// With the login flag cleared, a recharge starts no screen at all.
		SdkClass._nIsLogin = 0;
		FunctionAndroid.sdkRecharge("order-3", "金币", "role", "group", "一百金币", 1, 6, 1, 0, 0);
		assertNull(shadowOf(game.get()).getNextStartedActivity());
	}

	@Test
	public void zeroAmountShowsTheGuestAccount() {
		Bundle extras = new Bundle();
		// An amount of 0 shows the guest account with 切换账号 in place of a payment.
		extras.putFloat(SdkActivity.keyMoney, 0f);
		extras.putString(SdkActivity.keyGuestUsername, "guest");
		extras.putBoolean(SdkActivity.keyCanCancel, false);
		open(SdkActivity.POSITION_PAY, extras);
		assertTrue(Launch.texts(dialog()).containsAll(List.of("guest", "切换账号")));
		assertFalse(shadowOf(dialog()).isCancelable());
	}

	@Test
	public void userCenterFollowsARotation() {
		ActivityController<SdkActivity> center = open(SdkActivity.POSITION_USER_CENTER, new Bundle());
		TextView name = find(TextView.class, null);
		assertEquals(LinearLayout.VERTICAL, ((LinearLayout) name.getParent()).getOrientation());
		// The name view found before the change is checked after it, so the screen must change its
		// layout in place rather than be rebuilt.
		RuntimeEnvironment.setQualifiers("+land");
		center.configurationChange();
		assertEquals(LinearLayout.HORIZONTAL, ((LinearLayout) name.getParent()).getOrientation());
		// In landscape the dialog window takes the full screen width.
		assertEquals(center.get().getResources().getDisplayMetrics().widthPixels, dialog().getWindow().getAttributes().width);
	}

	@Test
	public void webPages() {
		final List<Integer> codes = new ArrayList<Integer>();
		// Installed directly, because open leaves callbackListener as it is, unlike Dorrevik.open.
		SdkActivity.callbackListener = (code, msg) -> codes.add(code);
		ActivityController<SdkActivity> empty = open(SdkActivity.POSITION_WEB, new Bundle());
		// With no link the web screen finishes at once and answers 2000.
		assertTrue(empty.get().isFinishing());
		// Taken out of the list so that stop does not destroy it a second time.
		screens.remove(empty);
		empty.pause().stop().destroy();
		assertEquals(List.of(2000), codes);

		Bundle extras = new Bundle();
		extras.putString(SdkActivity.keyLink, "http://localhost/forum");
		extras.putString(SdkActivity.keyTitle, "论坛");
		extras.putBoolean(SdkActivity.keyShowTitleBar, true);
		SdkActivity page = open(SdkActivity.POSITION_WEB_WITH_TITLE, extras).get();
		// ShadowWebView records the URL; no page is fetched.
		assertEquals("http://localhost/forum", shadowOf(find(WebView.class, null)).getLastLoadedUrl());
		assertTrue(Launch.texts(dialog()).contains("论坛"));
		click("关闭");
		assertTrue(page.isFinishing());
	}

	private static boolean restartReceiverRegistered() {
		for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			if (wrapper.getBroadcastReceiver() instanceof RestartBroadcastReceiver) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void switchAccountRestartsTheGame() {
		// Saves an account directly, so the account screen has a name to show without a login.
		Util.saveUserTO(game.get(), new x("ann", "token", "ann"));
		// Drops the login request from setup, so the next started activity is the restart.
		shadowOf(game.get()).clearNextStartedActivities();
		ActivityController<SdkActivity> manage = open(SdkActivity.POSITION_USER_CENTER_DIALOG, new Bundle());
		// The screen holds the restart receiver while it is resumed; the pause below removes it.
		assertTrue(restartReceiverRegistered());
		assertTrue(Launch.texts(dialog()).contains("ann"));
		click("切换账号");
		assertTrue(Util.getFromSharedPreferences(game.get(), SWITCH_ACCOUNT, false));
		assertNull(Util.getUserTO(game.get()));
		// The receiver's launch intent for this package resolves to AppActivity.
		Intent launch = shadowOf(game.get()).getNextStartedActivity();
		assertEquals(AppActivity.class.getName(), launch.getComponent().getClassName());
		// Both flags are needed so the restart clears the old task instead of stacking a second
		// game on it.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
				launch.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
		manage.pause();
		assertFalse(restartReceiverRegistered());
	}

	@Test
	public void advertisementAndFloatingMenu() {
		Bundle extras = new Bundle();
		extras.putSerializable(SdkActivity.keyAdv, new b("新活动", "首充双倍"));
		SdkActivity adv = open(SdkActivity.POSITION_ADVERTISEMENT, extras).get();
		assertFalse(shadowOf(dialog()).isCancelable());
		assertTrue(Launch.texts(dialog()).containsAll(List.of("新活动", "首充双倍")));
		click("关闭");
		assertTrue(adv.isFinishing());

		// Cleared so that the next started activity is the one the menu asks for.
		shadowOf(game.get()).clearNextStartedActivities();
		SdkActivity menu = open(SdkActivity.POSITION_FLOATING, new Bundle()).get();
		click("用户中心");
		assertEquals(SdkActivity.POSITION_USER_CENTER, shadowOf(game.get()).getNextStartedActivity().getIntExtra(SdkActivity.keyPosition, -1));
		assertTrue(menu.isFinishing());
	}

	@Test
	public void backKeyAsksBeforeLeaving() {
		AppActivity activity = game.get();
		// Back goes through SdkClass.dispatchKeyEvent, which shows the exit question.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(activity.isFinishing());

		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		// Stands between the test and System.exit: checkExit throws so the JVM stays alive, and
		// checkPermission allows everything else so that setting and removing the manager is not
		// refused.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			assertThrows(SecurityException.class, () -> {
				// 确定 finishes the activity and then calls System.exit, which this manager turns
				// into the exception; the isFinishing check below shows finish came first.
				exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
				idle();
			});
		} finally {
			// Removed in finally, so later tests run without it even when the assertion fails.
			System.setSecurityManager(null);
		}
		assertTrue(activity.isFinishing());
	}
}
