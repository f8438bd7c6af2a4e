package com.android.huawei.pay.plugin;

import java.util.Map;

/**
 * Receives the parsed pay result: returnCode, userName, errMsg, amount, sign, orderID, requestId,
 * time and isCheckReturnCode; any of them but returnCode may be null.
 */
public interface IPayHandler
{
	/**
	 * Test returnCode first, because every other entry may be null.
	 */
	void onFinish(Map<String, String> payResp);
}
