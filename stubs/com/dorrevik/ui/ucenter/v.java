/* Stands in for the Dorrevik SDK: its sign-in and billing service is not reached here. */
package com.dorrevik.ui.ucenter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.dorrevik.CallbackListener;
import com.dorrevik.activity.SdkActivity;

/** The zero-amount payment screen: the guest account and the same 切换账号 as account management. */
public class v extends d {
	public v(Context context, Dialog dialog, CallbackListener listener, Bundle extras) {
		super(context, dialog, extras.getString(SdkActivity.keyGuestUsername));
	}
}
