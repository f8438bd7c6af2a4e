package com.huawei.hwid.openapi.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The one preferences file of the account SDK (user info, tokens, expiry, user names).
 */
public class PreferenceUtils {

    public static SharedPreferences getPreferences(Context context) {
        // The application context gives every caller the same private file, whatever context it
        // passes.
        return context.getApplicationContext().getSharedPreferences("HwIDOpenSDK", Context.MODE_PRIVATE);
    }
}
