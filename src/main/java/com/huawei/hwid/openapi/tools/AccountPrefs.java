/*
 * Reads strings straight from the SharedPreferences that PreferenceUtils returns, but writes them
 * through DataUtils.saveStringPref, so reads and writes take different paths.
 */
package com.huawei.hwid.openapi.tools;

import android.content.Context;

/**
 * String values of the SDK's preferences file.
 */
public class AccountPrefs {

    public static String getString(Context context, String key, String defValue) {
        return PreferenceUtils.getPreferences(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        DataUtils.saveStringPref(context, key, value);
    }
}
