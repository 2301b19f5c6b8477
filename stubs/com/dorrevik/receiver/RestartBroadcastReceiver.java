/* Stands in for the Dorrevik SDK: its sign-in and billing service is not reached here. */
package com.dorrevik.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Restarts the game, for another login. */
public class RestartBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		context.startActivity(launch);
	}
}
