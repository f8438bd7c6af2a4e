package com.android.huawei.pay.plugin;

/**
 * The pay parameters that must be non-empty Strings before a payment starts; they are the keys
 * GameBoxUtil.startPay fills in, the signature included.
 */
public final class RequiredParams
{
	
	/**
	 * The signature covers every key here except "sign" itself; see HuaweiPayUtil.getSignData.
	 */
	public static String[] requiredKeys = {"amount", "productName", "productDesc", "requestId",
		"payId", "appId", "sign"};
}
