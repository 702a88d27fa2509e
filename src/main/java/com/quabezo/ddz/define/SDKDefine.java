/*
 * Integer codes, numbered 0 to 26 without gaps, that name each kind of configuration value
 * PlatformConfig.getConfigInfo can be asked for.
 */
package com.quabezo.ddz.define;

public class SDKDefine {
	/**
	 * Each code is a case label in getConfigInfo, so the values must stay compile-time constants
	 * and distinct; two equal codes would make that switch fail to compile.
	 */
	public static final int LCT_LOGIN_MODE = 0;
	public static final int LCT_LOGIN_VERSION = 1;
	public static final int LCT_SHOW_VERSION = 2;
	public static final int LCT_LAN = 3;
	public static final int LCT_CLIENT_KEY = 4;
	public static final int LCT_USER_FROM = 5;
	public static final int LCT_CHANNEL = 6;
	public static final int LCT_PACK_TYPE = 7;
	public static final int LCT_PLATFORM_ID = 8;
	public static final int LCT_PRIVACY = 9;
	public static final int LCT_SERVER_URL = 10;
	public static final int LCT_MAIN_SERVER_URL = 11;
	public static final int LCT_IS_LOGINED = 12;
	public static final int LCT_IS_SHOWING_LOGIN = 13;
	public static final int LCT_PUID = 14;
	public static final int LCT_PSIGN = 15;
	public static final int LCT_PAREA = 16;
	public static final int LCT_PNAME = 17;
	public static final int LCT_PINFO = 18;
	public static final int LCT_PAY_METHOD = 19;
	public static final int LCT_PAY_PARAM = 20;
	public static final int LCT_LOGIN_PAY_PARAM = 21;
	public static final int LCT_PAY_PINFO = 22;
	public static final int LCT_START_GAME_TYPE = 23;
	/**
	 * No case in getConfigInfo handles this code, so asking for it returns an empty string.
	 */
	public static final int LCT_SERVER_LIST_PINFO = 24;
	public static final int LCT_IS_MENGXIANGWANGGUO = 25;
	public static final int LCT_GAID = 26;
}
