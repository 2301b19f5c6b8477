/*
 * Stand-in for the Cocos2d-x engine's Lua bridge: the engine and its Lua VM are not rebuilt here.
 * Each call is written to the log under one tag, so that a run shows what reached Lua.
 */
package org.cocos2dx.lib;

import android.util.Log;

/**
 * Every method returns 0, unlike Cocos2d-x, whose native methods return values from Lua.
 */
public class Cocos2dxLuaJavaBridge {
	public static final String TAG = "Cocos2dxLuaJavaBridge";

	public static int retainLuaFunction(int luaFunctionId) {
		Log.i(TAG, "retainLuaFunction(" + luaFunctionId + ")");
		return 0;
	}

	public static int releaseLuaFunction(int luaFunctionId) {
		Log.i(TAG, "releaseLuaFunction(" + luaFunctionId + ")");
		return 0;
	}

	public static int callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
		Log.i(TAG, "callLuaGlobalFunctionWithString(" + luaFunctionName + ", " + value + ")");
		return 0;
	}

	public static int callLuaFunctionWithString(int luaFunctionId, String value) {
		Log.i(TAG, "callLuaFunctionWithString(" + luaFunctionId + ", " + value + ")");
		return 0;
	}
}
