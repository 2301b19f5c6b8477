/*
 * Integer codes for the payment channels; SdkClass.getPayType returns ANDROID_DORREVIK, which is
 * 6.
 */
package com.mellano.aotol.dorrevik.SdkClass;

public class SdkRechargeType
{
	// 充值方式
	static int ANDROID_OFFICIAL 		=	0x0000;
	static int ANDROID_BAIDU 			= 	0x0005;
	static int ANDROID_UC 				= 	0x0014;
	static int ANDROID_MI 				= 	0x0015;
	static int ANDROID_QH 				= 	0x0016;
	static int ANDROID_DORREVIK 			= 	0x0006;
}
