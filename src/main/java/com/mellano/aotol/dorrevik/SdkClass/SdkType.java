/*
 * Integer codes for the SDK channels; SdkClass.getSdkType returns ANDROID_DORREVIK, which is 4.
 */
package com.mellano.aotol.dorrevik.SdkClass;

public class SdkType
{
	static int ANDROID_OFFICIAL 		=	0x0000;
	static int ANDROID_BAIDU 			= 	0x0011;
	static int ANDROID_UC 				= 	0x0002;
	static int ANDROID_MI 				= 	0x000d;
	static int ANDROID_QH 				= 	0x000a;
	static int ANDROID_DORREVIK 			= 	0x0004;
}
