/* Stands in for the Dorrevik SDK: its sign-in and billing service is not reached here. */
package com.dorrevik.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.dorrevik.to.x;

public class Util {
	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences("dorrevik", Context.MODE_PRIVATE);
	}

	public static void alert(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/** dp to pixels. */
	public static int getInt(Context context, int dp) {
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}

	/** The account that the last login saved, or null. */
	public static x getUserTO(Context context) {
		SharedPreferences sp = preferences(context);
		String username = sp.getString("username", null);
		return username == null ? null : new x(username, sp.getString("token", ""), sp.getString("umid", ""));
	}

	/** Saves the account; null forgets it. */
	public static void saveUserTO(Context context, x user) {
		SharedPreferences.Editor editor = preferences(context).edit();
		if (user == null) {
			editor.remove("username");
		} else {
			editor.putString("username", user.username).putString("token", user.token).putString("umid", user.umid);
		}
		editor.commit();
	}

	public static boolean getFromSharedPreferences(Context context, String key, boolean defValue) {
		return preferences(context).getBoolean(key, defValue);
	}

	public static void sharedPreferencesSave(Context context, String key, boolean value) {
		preferences(context).edit().putBoolean(key, value).commit();
	}
}
