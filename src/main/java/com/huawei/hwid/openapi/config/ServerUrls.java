/*
 * Resolves the server endpoints. Each row of urls holds the authorize, API and OOB addresses for
 * one environment, and the row is chosen by the ordinal of QuickLoginConfig.environment. Each
 * public URL can be replaced by a system property. The token URL does not depend on the
 * environment.
 */
package com.huawei.hwid.openapi.config;

import com.huawei.hwid.openapi.quicklogin.config.QuickLoginConfig;

public class ServerUrls
{
	static int AUTHORIZE_URL_INDEX = 0;
	static int API_URL_INDEX = 1;
	static int OOB_URL_INDEX = 2;
	/**
	 * Row order must follow the environment enum's ordinals, for example ordinal 1 picks the
	 * second row. An ordinal of 3 or more would throw while the class initializes.
	 */
	static String[][] urls = { {"https://login.prod.example/oauth2/authorize", "https://api.prod.example/rest.php", "https://login.prod.example/oauth2/oob#"}, 
	  {"https://login.dev.example/oauth2/authorize", "https://api.dev.example/rest.php", "https://login.dev.example/oauth2/oob#"}, 
	  {"https://login.test.example/oauth2/authorize", "https://api.test.example/rest.php", "https://login.test.example/oauth2/oob#"} };

	/**
	 * Evaluated once, when the class initializes, so later changes to the environment have no
	 * effect.
	 */
	private static String[] currentUrls = urls[QuickLoginConfig.environment.ordinal()];
	/**
	 * A set "hwid.authorize.url" property wins over the table value.
	 */
	public static final String authorizeUrl = System.getProperty("hwid.authorize.url", currentUrls[AUTHORIZE_URL_INDEX]);
	public static final String apiUrl = System.getProperty("hwid.api.url", currentUrls[API_URL_INDEX]);
	public static final String oobUrl = System.getProperty("hwid.oob.url", currentUrls[OOB_URL_INDEX]);
	/**
	 * Token endpoint of the login host: exchanges an ST or a tmpST for an access token.
	 */
	public static final String tokenUrl = System.getProperty("hwid.token.url", "https://login.prod.example/oauth2/token");

}
