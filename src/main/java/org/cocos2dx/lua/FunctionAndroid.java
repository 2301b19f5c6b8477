/*
 * Static entry points for the Lua script side, reached through the cocos2d-x Lua–Java bridge. Most
 * methods forward unchanged to AppActivity, AlarmService or SdkClass, and a few return fixed
 * values. One registered Lua function id is retained here across calls. getMacAddress builds a
 * device identifier from several sources and persists a generated fallback so the value stays
 * stable.
 */
package org.cocos2dx.lua;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.mellano.aotol.dorrevik.SdkClass.SdkClass;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class FunctionAndroid {

	/**
	 * Id of the currently retained Lua function; 0 means none has been registered yet.
	 */
	static int _luaFuncId = 0;
	
	public static void registerLuaFunction(int funcId) {
    	int oldFuncId = _luaFuncId;
    	_luaFuncId = funcId;
    	// Each call overwrites the stored id with the new one and releases the one held before.
    	Cocos2dxLuaJavaBridge.retainLuaFunction( _luaFuncId );
    	// The initial 0 is not a retained function, so it is never released.
    	if (oldFuncId != 0) {
    		Cocos2dxLuaJavaBridge.releaseLuaFunction( oldFuncId );
    	}
	}
	
	public static void callLuaMethod(String strFuncName) {
		// Invokes a global Lua function by name, passing a single space as its string argument.
		Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(strFuncName, " ");
	}
	
	/**
	 * Always returns an empty string.
	 */
	public static String getIpAddress() {
		return "";
	}
	
	public static String getMacAddress() {
    	String macAddress = null;
        try {
        	TelephonyManager tm = (TelephonyManager) AppActivity.mActivity.getSystemService(Context.TELEPHONY_SERVICE);
			macAddress =tm.getDeviceId();
			// Treats empty and all-zero ids as missing and falls back to the Wi-Fi adapter's
			// reported MAC address, which may itself be null.
			if(macAddress==null || "".equals(macAddress) || "0".equals(macAddress) || "00000000".equals(macAddress))  {
				WifiManager wifi=(WifiManager)AppActivity.mActivity.getSystemService(Context.WIFI_SERVICE);
				WifiInfo info=wifi.getConnectionInfo();
				macAddress=info.getMacAddress();
			}
        }
        catch (Exception e) {
            // Any failure here, such as a missing system service or permission, leads to the
            // stored fallback below.
            macAddress = null;
        }
        
        if (macAddress==null) {
    		SharedPreferences mSharedPreferences = AppActivity.mActivity.getSharedPreferences("com.mellano.aotol.codes", Context.MODE_PRIVATE);
    		macAddress = mSharedPreferences.getString("MacAddress", "");
    		// With no stored value, the current time in milliseconds becomes the id and is saved,
    		// so later calls that also fail reuse that same value instead of generating a new one.
    		if ("".equals(macAddress))  {
    			long codeTime = System.currentTimeMillis();
    			macAddress = "" + codeTime;
    			SharedPreferences.Editor mEditor= mSharedPreferences.edit();
    			mEditor.remove("MacAddress");
    			mEditor.putString("MacAddress", macAddress);
    			mEditor.commit();
    		}
        }
        
        // Fixed value used only if every earlier source still left the id null.
        if (macAddress==null) {
        	macAddress = "01000010";
        }
        
		return macAddress;
	}
	
	public static String getPhoneNumber() {
		return "";
	}
	
	public static void openWebView(String Address) {
		AppActivity.openWebView(Address);
	}
	
	public static void openAliPay(String Message) {
		AppActivity.openAliPay(Message);
	}
	
	public static void clearPushData() {
		AlarmService.clearPushData();
	}
	
	public static void insertPushData(String content, int seconds) {
		// The int delay widens to long for AlarmService.
		AlarmService.insertPushData(content, seconds);
	}
	
	public static void setApplicationPush() {
		AppActivity.setApplicationPush();
	}
	
	public static void shareGameToWeChat() {
		AppActivity.shareGameToWeChat();
	}
	
	// 获取Sdk类型
	public static int getSdkType() {
		return SdkClass.getSdkType();
	}
	
	// 获取支付方式
	public static int getPayType() {
		return SdkClass.getPayType();
	}
		
	// Sdk获取Uid
	public static String getSdkSID() {
		return SdkClass.getSdkSID();
	}
	
	// Sdk登录,ToLua
	public static void sdkLogin() {
		SdkClass.sdkLogin();
	}
	
	// 获取登录状态
	public static int getLoginState() {
		return SdkClass.getLoginState();
	}
	
	// Sdk登出
	public static void sdkLogout() {
		SdkClass.sdkLogout();
	}
	
	// 打开Sdk的用户中心界面
	public static void openSdkUserCenter() {
		SdkClass.openSdkUserCenter();
	}
	
	// 判断当前SDK是否需要游戏内部提供用户中心
	public static int isUserCenterNeeded() {
		return SdkClass.isUserCenterNeeded();
	}
	
	// 显示Sdk的ToolBar
	public static void showSdkToolbar(int isWillShow) {
		SdkClass.showSdkToolbar(isWillShow);
	}
	
	// 充值
	public static void sdkRecharge(String orderId, String title, String roleId, String GroupName, String desc, int shopId, int price, int zoneId, int Balance, int VipLevel) {
		// GroupName, Balance and VipLevel are accepted but not passed on; the other seven
		// arguments keep their relative order.
		SdkClass.sdkRecharge(orderId, title, roleId, desc, shopId, price, zoneId);
	}
	
	/**
	 * Has an empty body, so calling it has no effect; funcReserve below is the same.
	 */
	public static void doLogin(String ServerName, String UID, String RoleName,int RoleID, int CurLevel, int ServerID) {
		
	}

	public static void funcReserve(String funcKey, String argc1, String argc2, String argc3, String argc4, String argc5, String argc6) {
		
	}
}
