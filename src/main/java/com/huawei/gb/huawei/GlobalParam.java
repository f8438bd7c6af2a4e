package com.huawei.gb.huawei;

/**
 * The channel's ids set by ChannelSDK.Init, and the pay signing key and buoy secret that NetTool
 * reads from the game's pay-config server.
 */
public class GlobalParam {
	/**
	 * null until ChannelSDK.Init or the key fetch sets them.
	 */
	public static String APP_ID;
	public static String CP_ID;
	public static String PAY_ID;
	public static String PAY_RSA_PRIVATE;
	public static String BUO_SECRET;
	// pay screen orientation: 1 portrait, 2 landscape
	public static int PAY_ORI;
}
