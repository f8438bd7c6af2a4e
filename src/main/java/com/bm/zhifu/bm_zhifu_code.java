/*
 * Holds constant MM app id and key strings and a mutable array of pay-code strings in fixed slot
 * order, where some slots are empty strings that hold no code.
 */
package com.bm.zhifu;

public class bm_zhifu_code
{
	public static final String mm_app_id = "YOUR_MM_APP_ID";
	public static final String mm_app_key = "YOUR_MM_APP_KEY";
	public static String mm_pay_code[] = 
		{
			"30000897561003",
			"30000897561002",
			"30000897561014",
			"30000897561001",
			"",
			"",
			"30000897561007",
			"30000897561008",
			"30000897561005",
			"",
			"30000897561004",
			"30000897561006",
			"30000897561013",
			"",
			"30000897561011",
			"30000897561010",
			"30000897561009",
			"30000897561012",
		};
	
	
}
