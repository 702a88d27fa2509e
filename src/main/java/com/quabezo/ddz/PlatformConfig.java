/*
 * Returns fixed configuration strings for the info-type codes in SDKDefine, with one switch case
 * per code. Two values are computed at call time: the main server URL from a private helper, and
 * the advertising ID read from PluginGoogle.mGAID. Any code without a case returns the empty
 * string.
 */
package com.quabezo.ddz;

import com.quabezo.ddz.define.SDKDefine;

import org.cocos2dx.plugin.PluginGoogle;
import org.json.JSONException;

public class PlatformConfig {
	/**
	 * getConfigInfo reads neither of these public mutable fields.
	 */
	public static String custom_channel = "";
	public static String versionName = "";
	public static String getConfigInfo(int iInfoType) throws JSONException{
		String value = "";
		// Example: LCT_SHOW_VERSION (2) gives "1.1.6", while LCT_SERVER_LIST_PINFO (24) matches no
		// case and returns the initial empty value.
		switch (iInfoType) {
			case SDKDefine.LCT_LOGIN_MODE:
				value = "";
				break;
			case SDKDefine.LCT_LOGIN_VERSION:
				value = "11621";
				break;
			case SDKDefine.LCT_SHOW_VERSION:
				value = "1.1.6";
				break;
			case SDKDefine.LCT_LAN:
				value = "5";
				break;
			case SDKDefine.LCT_CLIENT_KEY:
				value = "3018";
				break;
			case SDKDefine.LCT_USER_FROM:
				value = "3018";
				break;
			case SDKDefine.LCT_CHANNEL:
				value = "31302";
				break;
			case SDKDefine.LCT_PACK_TYPE:
				value = "32";
				break;
			case SDKDefine.LCT_PLATFORM_ID:
				value = "3";
				break;
			case SDKDefine.LCT_PRIVACY:
				value = "http://privacy.example/privacy.html";
				break;
			case SDKDefine.LCT_SERVER_URL:
				value = "";
				break;
			case SDKDefine.LCT_MAIN_SERVER_URL:
				value = getMainServerUrl();
				break;
			case SDKDefine.LCT_IS_LOGINED:
				value = "0";
				break;
			case SDKDefine.LCT_IS_SHOWING_LOGIN:
				value = "0";
				break;
			case SDKDefine.LCT_PUID:
				value = "";
				break;
			case SDKDefine.LCT_PSIGN:
				value = "";
				break;
			case SDKDefine.LCT_PAREA:
				value = "4";
				break;
			case SDKDefine.LCT_PNAME:
				value = "";
				break;
			case SDKDefine.LCT_PINFO:
				value = "";
				break;
			case SDKDefine.LCT_PAY_METHOD:
				value = "tencentPayCoin";
				break;
			case SDKDefine.LCT_PAY_PARAM:
				// Returning directly gives the same empty string as the cases that break.
				return "";
			case SDKDefine.LCT_PAY_PINFO:
				return "";
			case SDKDefine.LCT_LOGIN_PAY_PARAM:
				value = "";
				break;
			case SDKDefine.LCT_START_GAME_TYPE:
				value = "3";
				break;
			case SDKDefine.LCT_IS_MENGXIANGWANGGUO:
				value = "0";
				break;
			case SDKDefine.LCT_GAID:
				// Read on each call, so the result is whatever PluginGoogle holds at that moment.
				value = PluginGoogle.mGAID;
				break;
		}

		return value;
	}

	private static String getMainServerUrl() {
		return "http://login.example/client_login_api.php ";
	}
}
