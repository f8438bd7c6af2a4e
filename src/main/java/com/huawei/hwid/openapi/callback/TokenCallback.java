package com.huawei.hwid.openapi.callback;

import android.app.Activity;
import android.os.Handler;

/**
 * Told when the authorize flow has stored a new access token.
 */
public interface TokenCallback {
    void onTokenReceived(Activity activity, String accessToken, Handler handler);
}
