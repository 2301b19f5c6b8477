/* Stands in for the Dorrevik SDK: its sign-in and billing service is not reached here. */
package com.dorrevik.util;

/** The SDK's dialog styles; platform themes take the place of its own, which don't exist here. */
public final class R$style {
	public static final int dcn_full_screen_dialog = android.R.style.Theme_DeviceDefault_NoActionBar_Fullscreen;
	public static final int dcn_dialog_login = android.R.style.Theme_DeviceDefault_Dialog_NoActionBar;
	public static final int dcn_dialog_floating = android.R.style.Theme_DeviceDefault_Dialog_NoActionBar;
}
