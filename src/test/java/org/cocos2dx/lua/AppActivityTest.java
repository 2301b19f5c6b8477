/*
 * Checks AppActivity and the FunctionAndroid entry points against Robolectric's shadows: what the
 * launch starts, the foreground flag, the device id fallbacks, the push entries kept in
 * AlarmService and its preferences, and the intents and Lua bridge calls the static methods
 * produce. Push state is static in AlarmService, so start clears it before each test. The service
 * and payment tests wait on the real clock, sleeping and polling, because those answers arrive on
 * their own timing.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import com.dorrevik.activity.SdkActivity;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
	private ActivityController<AppActivity> game;
	private AppActivity activity;

	@Before
	public void start() {
		game = Robolectric.buildActivity(AppActivity.class).setup();
		activity = game.get();
		shadowOf(Looper.getMainLooper()).idle();
		// Push entries are static and would otherwise carry over from one test to the next.
		AlarmService.clearPushData();
	}

	@After
	public void stop() {
		game.pause().stop().destroy();
	}

	private static String lua() {
		return ShadowLog.getLogsForTag(Cocos2dxLuaJavaBridge.TAG).toString();
	}

	@Test
	public void launchStartsThePushServiceAndAsksForTheLoginScreen() {
		assertEquals(AppActivity.mActivity, activity);
		// getNextStartedService removes the intent it returns, so it is checked once.
		assertEquals(AlarmService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
		Intent login = shadowOf(activity).getNextStartedActivity();
		assertEquals(SdkActivity.class.getName(), login.getComponent().getClassName());
		// The login screen is asked for by SdkClass.onCreate, with no call from Lua.
		assertEquals(SdkActivity.POSITION_LOGIN, login.getIntExtra(SdkActivity.keyPosition, -1));
	}

	@Test
	public void pauseAndResumeTellThePushServiceWhetherTheGameIsInFront() {
		game.pause();
		assertFalse(AlarmService.isAppForeground);
		game.resume();
		assertTrue(AlarmService.isAppForeground);
	}

	@Test
	public void macAddressFallsThroughToWifiThenToAStoredId() {
		TelephonyManager phone = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		// A device id of "0" is passed over, so the Wi-Fi MAC address is used.
		shadowOf(phone).setDeviceId("0");
		WifiManager wifi = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
		shadowOf(wifi.getConnectionInfo()).setMacAddress("11:22:33:44:55:66");
		assertEquals("11:22:33:44:55:66", FunctionAndroid.getMacAddress());

		// Without the phone-state permission the Wi-Fi address is not used either: a numeric id is
		// made and stored under MacAddress.
		shadowOf(phone).setReadPhoneStatePermission(false);
		String generated = FunctionAndroid.getMacAddress();
		assertTrue(generated.matches("\\d+"));
		assertEquals(generated, activity.getSharedPreferences("com.mellano.aotol.codes", Context.MODE_PRIVATE).getString("MacAddress", ""));
		// A second call returns the stored id instead of making a new one.
		assertEquals(generated, FunctionAndroid.getMacAddress());
	}

	@Test
	public void pushEntriesAreKeptInOrderAndStored() {
		// Entries are ordered by delay, and equal delays keep the order they came in, so late
		// stays ahead of late too.
		FunctionAndroid.insertPushData("late", 600);
		FunctionAndroid.insertPushData("early", 60);
		FunctionAndroid.insertPushData("late too", 600);
		assertEquals("[early, late, late too]", AlarmService.pushDataContents.toString());
		// setApplicationPush stores the list in aotolPushData as count and numbered content keys
		// in sorted order: late too, third, is content2.
		FunctionAndroid.setApplicationPush();
		SharedPreferences stored = activity.getSharedPreferences("aotolPushData", Context.MODE_PRIVATE);
		assertEquals(3, stored.getInt("count", 0));
		assertEquals("late too", stored.getString("content2", ""));

		// The earlier store wrote content1; after clearing, a store of one entry leaves no
		// content1 behind.
		FunctionAndroid.clearPushData();
		assertTrue(AlarmService.pushDataDelaySeconds.isEmpty());
		FunctionAndroid.insertPushData("only", 60);
		FunctionAndroid.setApplicationPush();
		assertEquals(1, stored.getInt("count", 0));
		assertFalse(stored.contains("content1"));
	}

	@Test
	public void theServicePostsADueEntryOnceWhileTheGameIsInTheBackground() throws InterruptedException {
		// A delay of 0 makes the entry due at once.
		FunctionAndroid.insertPushData("due", 0);
		FunctionAndroid.setApplicationPush();
		NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		SharedPreferences stored = activity.getSharedPreferences("aotolPushData", Context.MODE_PRIVATE);
		Robolectric.buildService(AlarmService.class).create().startCommand(0, 1);

		Thread.sleep(1500);
		// No notification while the game is in front, even though the entry is due, and its
		// second0 key stays stored.
		assertEquals(0, shadowOf(manager).size());
		assertTrue(stored.contains("second0"));

		game.pause();
		// Polls for up to 5 seconds for the service to drop second0 once the game is in the
		// background.
		for (long end = SystemClock.uptimeMillis() + 5000; stored.contains("second0") && SystemClock.uptimeMillis() < end;) {
			Thread.sleep(50);
		}
		// Exactly one notification, with the entry's text as its ticker.
		assertEquals(1, shadowOf(manager).size());
		assertEquals("due", shadowOf(manager).getAllNotifications().get(0).tickerText);
		assertFalse(stored.contains("second0"));
	}

	@Test
	public void luaCallsReachTheBridge() throws InterruptedException {
		// 7 becomes the id that openAliPay's worker thread answers to.
		FunctionAndroid.registerLuaFunction(7);
		FunctionAndroid.openAliPay("order");
		// The answer comes from a worker thread, so the log is polled for up to 5 seconds.
		for (long end = System.currentTimeMillis() + 5000; !lua().contains("6001") && System.currentTimeMillis() < end;) {
			Thread.sleep(20);
		}
		// The payment answers 6001, and the bridge logs the call with the id and the whole result
		// string.
		assertTrue(lua().contains("callLuaFunctionWithString(7, resultStatus={6001}"));
		FunctionAndroid.callLuaMethod("appscene_test");
		assertTrue(lua().contains("callLuaGlobalFunctionWithString(appscene_test,  )"));
	}

	@Test
	public void webAndShareStartTheirIntents() {
		// Clears the login request left by setup.
		shadowOf(activity).clearNextStartedActivities();
		FunctionAndroid.openWebView("http://localhost/news");
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://localhost/news", view.getDataString());

		FunctionAndroid.shareGameToWeChat();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the share intent as EXTRA_INTENT.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertNotNull(share.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("com.tencent.mm", share.getPackage());
	}
}
