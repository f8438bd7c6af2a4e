/*
 * Receives the result bundle of an asynchronous HwID authorization request. On success, onComplete
 * stores the access token under "default" and its expiry under "default_expire" for the app id
 * held by the QuickLoginManager singleton. It then hands the token to the TokenCallback together
 * with the activity and handler given at construction. A null or failed bundle is only logged, and
 * the callback is not called.
 */
package com.huawei.hwid.openapi.asyncauth;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.huawei.hwid.openapi.OpenHwID;
import com.huawei.hwid.openapi.callback.TokenCallback;
import com.huawei.hwid.openapi.core.TokenStore;
import com.huawei.hwid.openapi.out.OutReturn;
import com.huawei.hwid.openapi.out.ResReqHandler;
import com.huawei.hwid.openapi.quicklogin.QuickLoginManager;
import com.huawei.hwid.openapi.quicklogin.util.common.StringUtils;

public class AsyncAuthHandler extends ResReqHandler {
	/**
	 * The activity, callback and handler are fixed at construction and reused on every onComplete
	 * call.
	 */
	private Activity activity;
	private TokenCallback callback;
	private Handler handler;

	public AsyncAuthHandler(Activity activity, TokenCallback call,
			Handler handler) {
		this.activity = activity;
		this.callback = call;
		this.handler = handler;
	}

	@Override
	public void onComplete(Bundle bundle) {
		if (bundle != null && OutReturn.isRequestSuccess(bundle)) {
			Log.d("HwIDOpenSDK", "AsyncAuthHandler success onComplete.");
			String accessToken = OutReturn.getAccessToken(bundle);
			OpenHwID.storeAccessToken(activity, QuickLoginManager.getInstance().getAppId(), "default",
					accessToken, null);
			// Both values are saved before the callback runs, so the token and its expiry are
			// already stored when onTokenReceived is entered.
			TokenStore.saveValue(activity, QuickLoginManager.getInstance().getAppId(), "default_expire",
					OutReturn.getExpireIn(bundle));
			callback.onTokenReceived(activity, accessToken, handler);
		} else {
			Log.d("HwIDOpenSDK", "AsyncAuthHandler fail onComplete."
					+ "values:" + StringUtils.bundleToString(bundle));
		}
	}

}
