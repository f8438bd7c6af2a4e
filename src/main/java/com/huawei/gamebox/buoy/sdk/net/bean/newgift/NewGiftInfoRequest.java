package com.huawei.gamebox.buoy.sdk.net.bean.newgift;

import android.content.Context;

import com.huawei.gamebox.buoy.sdk.net.bean.StoreRequestBean;
import com.huawei.gamebox.buoy.sdk.service.AccountHelper;

/**
 * New gift info request
 */
public class NewGiftInfoRequest extends StoreRequestBean {
	/**
	 * Device summary API method
	 */
	public static final String APIMETHOD = "client.gamebuoy.deviceSummary";

	/**
	 * Account ID
	 */
	public String accountId_,
	/**
	 * Package name
	 */
	packageName_;

    /**
     * Build new gift info request
     */
	public static NewGiftInfoRequest newInstance(Context ctx) {
		NewGiftInfoRequest newGiftInfoRequest = new NewGiftInfoRequest();
		newGiftInfoRequest.packageName_ = ctx.getPackageName();
		newGiftInfoRequest.accountId_ = AccountHelper.getAccountId();
		// This must match the key ResponseFactory maps to NewGiftInfoResponse. accountId_ is read
		// from AccountHelper when the request is built, not when it is sent.
		newGiftInfoRequest.method_ = APIMETHOD;
		return newGiftInfoRequest;
	}
}
