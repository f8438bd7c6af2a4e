package com.android.huawei.pay.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Builds the text that a pay request or a pay result is signed over.
 */
public final class HuaweiPayUtil
{
	
	/**
	 * The entries sorted by key as key=value joined by '&', leaving out "sign" and null or empty
	 * values.
	 */
	public static String getSignData(Map<String, ?> params)
	{
		List<String> keys = new ArrayList<String>(params.keySet());
		// Keys are in String order, so uppercase sorts before lowercase. For example, {appId=10,
		// amount=1.00, sign=x, productDesc=""} gives "amount=1.00&appId=10".
		Collections.sort(keys);
		StringBuilder content = new StringBuilder();
		for (String key : keys)
		{
			Object value = params.get(key);
			// Tested through String.valueOf, so a value whose text is empty is skipped as well.
			if ("sign".equals(key) || value == null || "".equals(String.valueOf(value)))
			{
				continue;
			}
			if (content.length() > 0)
			{
				content.append('&');
			}
			content.append(key).append('=').append(value);
		}
		return content.toString();
	}
}
