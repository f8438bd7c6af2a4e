package com.huawei.hwid.openapi.config;

import com.huawei.hwid.openapi.quicklogin.config.QuickLoginConfig;

/**
 * Picks one row of URLs by the ordinal of QuickLoginConfig.environment, so the row order must
 * follow that enum's declaration order.
 */
public class ServerUrls
{
	static int PROD_INDEX = 0;
	static int DEV_INDEX = 1;
	static int TEST_INDEX = 2;
	static String[][] urls = { {"https://login.prod.example/oauth2/authorize", "https://api.prod.example/rest.php", "https://login.prod.example/oauth2/oob#"}, 
	  {"https://login.dev.example/oauth2/authorize", "https://api.dev.example/rest.php", "https://login.dev.example/oauth2/oob#"}, 
	  {"https://login.test.example/oauth2/authorize", "https://api.test.example/rest.php", "https://login.test.example/oauth2/oob#"} };

	private static String[] currentUrls = urls[QuickLoginConfig.environment.ordinal()];
	/**
	 * The three index constants pick columns within the chosen row: 0 is the authorize URL, 1 is
	 * the API URL and 2 is the oob URL.
	 */
	public static final String authorizeUrl = currentUrls[PROD_INDEX];
	public static final String apiUrl = currentUrls[DEV_INDEX];
	public static final String oobUrl = currentUrls[TEST_INDEX];

}
