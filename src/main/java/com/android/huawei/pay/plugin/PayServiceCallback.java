package com.android.huawei.pay.plugin;

import com.huawei.android.hwpay.service.IRemoteServiceCallback;

/**
 * The callback handed to the wallet service with each pay call.
 */
final class PayServiceCallback extends IRemoteServiceCallback.Stub
{
	
	/**
	 * Set once at construction and never replaced.
	 */
	final MobileSecurePayHelper payHelper;
	
	PayServiceCallback(MobileSecurePayHelper payHelper)
	{
		this.payHelper = payHelper;
	}
}
