package com.huawei.hwid.openapi.quicklogin.util;

import android.content.Context;
import android.webkit.CookieManager;

/**
 * Clears what the login pages left behind (cookies of the web view).
 */
public class WebCacheUtils {

    public static void clearCache(Context context) {
        // Removes every cookie of the app's web views, not just those the login pages set.
        CookieManager.getInstance().removeAllCookie();
    }
}
