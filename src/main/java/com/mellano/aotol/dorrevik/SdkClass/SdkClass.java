/*
 * Drives the Dorrevik SDK from game-side calls. initSdk builds the SDK, its init callback opens
 * the login dialog, and loginListener records the flag and session id that getLoginState and
 * getSdkSID return. sdkRecharge opens payment on the UI thread only while logged in, and
 * payListener notifies Lua on code 2000. The back key opens the SDK exit dialog, where a 2000
 * result ends the process, and logout results reset the state and call the Lua logout function.
 */
package com.mellano.aotol.dorrevik.SdkClass;

import android.view.KeyEvent;

import com.dorrevik.CallbackListener;
import com.dorrevik.Dorrevik;
import com.dorrevik.InitListener;
import com.dorrevik.LoginInfo;
import com.dorrevik.LogoutListener;
import com.dorrevik.util.Util;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.FunctionAndroid;

/**
 * Static bridge between the Lua game layer and the Dorrevik SDK. All state is static, so one login
 * state exists per process.
 */
public class SdkClass
{
	/**
	 * Returned by getSdkType and getPayType: SdkType.ANDROID_DORREVIK is 4 and
	 * SdkRechargeType.ANDROID_DORREVIK is 6.
	 */
	static int _sdkType = SdkType.ANDROID_DORREVIK; 
	static int _sdkPayType = SdkRechargeType.ANDROID_DORREVIK;
	/**
	 * Set to 1 only by a login callback with code 2000, and reset to 0 by resetLoginState. sdkLogin
	 * opens the dialog only while this is 0, and sdkRecharge acts only while it is 1.
	 */
	static int _nIsLogin = 0 ;
	/**
	 * Session id built as token + "*" + umid, e.g. token "abc" and umid "42" give "abc*42"; it is
	 * empty while logged out.
	 */
	static String _uid = "";
	static Dorrevik dorrevik = null;
	private static void resetLoginState(){
		_nIsLogin = 0 ;
		_uid = "";
	}
	private static void logoutGame() {
		FunctionAndroid.callLuaMethod("appscene_logoutGame");
	}
	public static void onCreate()
	{
		initSdk();
	}
			
	public static void onDestroy()
	{
		if(dorrevik != null){
			dorrevik.destroy();
			dorrevik = null;
		}
	}
		
	public static void onPause()
	{
		if(dorrevik != null){
			dorrevik.pause();
		}
	}
		
	public static void onResume()
	{
		if(dorrevik != null){
			dorrevik.resume(AppActivity.mActivity);
		}
	}
		
	/**
	 * Finishes the activity, then ends the process with killProcess and System.exit.
	 */
	private static void finishActivity() {
		AppActivity.mActivity.finish();
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}
	private static CallbackListener<String> exitListener = new CallbackListener<String>(){
			@Override
			public void callback(int code, String msg) {
				if(2000 == code)
				{
					sdkLogout();
					finishActivity();
				}
			}
	};
	public static boolean dispatchKeyEvent(KeyEvent event)
	{
		   // Only BACK events whose action is not ACTION_UP start the exit flow; the method
		   // returns true for every key event.
		   if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() != KeyEvent.ACTION_UP) {
			   AppActivity.mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
                        // Without an SDK instance the app exits at once; otherwise the exit dialog
                        // reports back through exitListener.
                        if(dorrevik == null) {
                           finishActivity();
                        }else{
                             dorrevik.openExitDialog(AppActivity.mActivity,exitListener);
                        }
				}
			});
		}
		return true;
	}
	private static InitListener initListener = new InitListener() {
        
        @Override
        public void onInitComplete() {
        	if(dorrevik != null){
        		dorrevik.openLoginDialog(AppActivity.mActivity, loginListener);
        	}
        }
    };
    
	/**
	 * Builds the SDK only once. onDestroy sets dorrevik to null, so a later call builds it again.
	 */
	public static void initSdk() 
    {
		if(dorrevik == null){
			dorrevik = Dorrevik.getInstance(AppActivity.mActivity, "YOUR_MERCHANT_ID","YOUR_APP_ID", "1", "YOUR_APP_KEY", initListener);
			// Same icon settings that showSdkToolbar(1) applies.
			dorrevik.showDorrevikIconAfterLogined(true);
			dorrevik.setInitLocation(1);
			dorrevik.setLogoutListener(logoutListener);
		}
    }
    
	public static int getSdkType()
    {
    	return _sdkType;
    }
	
	public static int getPayType()
	{
		return _sdkPayType;
	}
    
    public static int getLoginState()
    {
    	return _nIsLogin;
    }
    
    public static String getSdkSID()
    {
    	return _uid;
    }
    
    public static void sdkLogin()
    {
    	if(dorrevik == null){
    		initSdk();
    	}
    	// Opens the dialog only while logged out; a call made while logged in does nothing.
    	if (_nIsLogin == 0)
    	{
    		dorrevik.openLoginDialog(AppActivity.mActivity, loginListener);
    			
    	}
    }
    private static CallbackListener<LoginInfo> loginListener = new CallbackListener<LoginInfo>() {
            
            @Override
            public void callback(int code, LoginInfo msg) {
                    // Code 2000 with data logs in; 2001 with data resets a logged-in state and
                    // tells Lua before alerting; any other code or a null msg is ignored.
                    if (code == 2000 && msg != null) {
                            _nIsLogin = 1;
                            _uid = msg.getToken() + "*" + msg.getUmid();
                    }
                    else if(code == 2001 && msg != null){
                            if(_nIsLogin == 1){
                                    resetLoginState();
                                    logoutGame();
                            }
                            Util.alert(AppActivity.mActivity, "登录失败:" + msg.getMsg());
                    }
            }
    };
    public static void sdkLogout()
    {
        if(dorrevik != null){           
            // Re-attaches logoutListener; no other SDK call is made here.
            dorrevik.setLogoutListener(logoutListener);
        }
    }
    private static LogoutListener logoutListener = new LogoutListener(){
        @Override
        public void onLogoutSuccess() {
            resetLoginState();
            logoutGame();
            Util.alert(AppActivity.mActivity, "注销成功");
        }
        @Override
        public void onLogoutError(String msg) {
            Util.alert(AppActivity.mActivity, "注销失败："+msg);
        }
    };
	public static void openSdkUserCenter()
    {
    	dorrevik.openMemberCenterDialog(AppActivity.mActivity);
    }
    
    public static int isUserCenterNeeded()
    {
    	// Always 1.
    	return 1;
    }
    
    public static void showSdkToolbar(int isWillShow)
    {
        if(dorrevik!=null){
            // 1 shows the icon at location 1, 0 hides it, and any other value changes nothing.
            if(1 == isWillShow){
                dorrevik.showDorrevikIconAfterLogined(true);
                dorrevik.setInitLocation(1);
            }else if(isWillShow == 0){
                dorrevik.showDorrevikIconAfterLogined(false);
            }
        }
    }   
    private static CallbackListener<String> payListener = new CallbackListener<String>() {
            
            @Override
            public void callback(int code, String msg) {
            	if(2000 == code)
					FunctionAndroid.callLuaMethod("lolui_pay_setItemRecharged");
            }
    };
    public static void sdkRecharge(final String orderId, final String title,String roleId,final String desc,final int shopId, final int price,int zoneId)
    {
		AppActivity.mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
                // The login check runs inside the posted task, so it sees the state at the moment
                // the UI thread runs it.
                if(1 == _nIsLogin && dorrevik!=null){
                    dorrevik.openPaymentDialog(AppActivity.mActivity, price, title, desc, orderId,payListener);
                }
			}
		});
    	
    }

}
