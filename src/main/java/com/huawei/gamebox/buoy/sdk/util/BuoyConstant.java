/*
 * Shared string and integer constants for the buoy SDK: preference and intent keys, the two host
 * package names with their minimum version codes, JSON operation templates with $${...}
 * placeholders, and flag values. BuoyJsObject reads several of them to pick which installed app
 * handles a request and to fill the user id into an operation string.
 */
package com.huawei.gamebox.buoy.sdk.util;

public class BuoyConstant
{
	public static final String STORE_DATA_NAME ="buoy_store_data";
	public static final String GAMEBOX_EXTRA_DATA = "gamebox_extra_data";
	public static final String AT_SAVE_KEY = "buoy_sdk_atkey";
	/**
	 * Bundle key whose int value changeUserLogin sets to VALUE_CHANGE_USER inside the extra stored
	 * under GAMEBOX_EXTRA_DATA.
	 */
	public static final String KEY_GAMEBOX_CHANGEUSERLOGIN = "gamebox_changeUserLogin";
	/**
	 * Action of the broadcast that changeUserLogin sends to announce an account switch.
	 */
	public static final String CHANGE_USER_LOGIN_ACTION = "com.huawei.gamebox.changeUserLogin";
	public static final String NOTICE_FILE_NAME = "noticeFile.html";
	public static final String NOTICE_FILE_PATH = "gamebox";
	
	//第三方的appId
	public static final String THIRD_ID="YOUR_THIRD_ID";	
	public static final String DISCUSS_KEY = "YOUR_DISCUSS_KEY";
	//竖屏
	public static final String ORIENTATION_PORTRAIT = "PORTRAIT";
	//横屏
	public static final String ORIENTATION_LANDSCAPE = "LANDSCAPE";
	
	public static final int GAMEBOX_MY_VERSION = 2401;
	
	//游戏中心版本信息
	public static final String PACKAGENAME_GAMEBOX = "com.huawei.gamebox";
	/**
	 * Minimum version code passed to DisplayUtil.isVersionAtLeast, so an older installed Gamebox
	 * counts as absent and callHuaweiApp and isNeedUpdate fall through to the app market check.
	 */
	public static final int GAMEBOX_EARNPOINT_VERSION = 2401;
	public static final String GAMEBOX_SIGN2 = "C6EB0182D76BC06501EB1";
	// 外部交换数据
	public static final String OPEN_INTERFACE_NAME = "com.huawei.appmarket.ext.public";

	public static final int SERVICE_TYPE = 4;

	//应用市场版本
	public static final String PACKAGENAME_HISPACE = "com.huawei.appmarket";
	/**
	 * Same threshold for the app market package, checked only after the Gamebox check fails.
	 */
	public static final int HISPACE_EARNPOINT_VERSION = 2401;
	public static final String HISPACE_SIGN2 = "CEFD0A40D154BDEC4C4A7";
	/**
	 * Evaluated once at class initialization, so the system property sdk.gamebox.download.url must
	 * be set before this class loads to replace the built-in default.
	 */
	public static final String GAMEBOX_DOWNLOAD_URL = System.getProperty("sdk.gamebox.download.url", "http://appstore.huawei.com/dl/C10059090");
	
	//打开E入口operStr
	public static final String OPEN_BUOY_EARNPOINT_OPERSTR = "{\"openId\":\"9\",\"params\":[{\"name\":\"flag\",\"type\":\"String\",\"value\":\"gameBoxSDK\"},{\"name\":\"userId\",\"type\":\"String\",\"value\":\"$${USER_ID}\"}]}";
	
	//打开M
	public static final String OPEN_BUOY_MY_OPERSTR = "{\"openId\":\"21\"}";
	
	//打开WAP
	public static final String OPEN_BUOY_WAP_OPERSTR =  "{\"openId\":\"30\",\"params\":[{\"name\":\"url\",\"type\":\"encryptedString\",\"value\":\"$${URL}\"},{\"name\":\"userId\",\"type\":\"encryptedString\",\"value\":\"$${USER_ID}\"},{\"name\":\"hcrId\",\"type\":\"String\",\"value\":\"$${HCRID}\"},{\"name\":\"iv\",\"type\":\"String\",\"value\":\"$${IV}\"},{\"name\":\"packageName\",\"type\":\"String\",\"value\":\"$${PACKAGE_NAME}\"},{\"name\":\"WebViewFlowType\",\"type\":\"int\",\"value\":\"4\"}]}";
	
	/**
	 * Plugin name and plugin service name hold the same value.
	 */
	public static final String PLUGIN_NAME = "BuoyOpenSDK";
	public static final String PLUGIN_SERVICE_NAME = "BuoyOpenSDK";
	
	public static final String HWID_PLUGINNAME = "hwIDOpenSDK";
	
	/**
	 * Notice and user-check flags are strings compared by value; CHECK_USER and
	 * SHOW_AND_CHECK_USER are both "1", so a string comparison cannot tell them apart.
	 */
	public static final String HIDE_BUOY_NOTICE = "0";
	public static final String SHOW_BUOY_NOTICE = "1";
	public static final String NO_SHOW_NOTICE = "3";
	public static final String CHECK_USER = "1";
	public static final String NO_CHECK_USER = "0";
	public static final String SHOW_NO_CHECK_USER = "2";
	public static final String SHOW_AND_CHECK_USER = "1";
	
	//切换账号设为1
	public static final int VALUE_CHANGE_USER = 1;
	
	//悬浮窗显示类型
	public static final String BUOY_SHOW_TYPE_PHONE = "TYPE_PHONE";
	public static final String BUOY_SHOW_TYPE_APPLICATION = "TYPE_APPLICATION";
}
