package com.huawei.hwid.openapi.core;

import android.content.Context;
import android.os.Bundle;

import com.huawei.hwid.openapi.tools.AccountPrefs;

/**
 * Access tokens and their values, kept in the SDK's preferences file under appId + slot (the slot
 * is null for the current account and "default" for the owner account).
 */
public class TokenStore {

    /**
     * Example: appId "100" with slot null gives "100access_token", and with slot "default" gives
     * "100defaultaccess_token".
     */
    private static String tokenKey(String appId, String slot) {
        return appId + (slot == null ? "" : slot) + "access_token";
    }

    /**
     * A token never stored reads as "", the same as a cleared one, since a null token is stored as
     * "".
     */
    public static String getAccessToken(Context context, String appId, String slot, Bundle extras) {
        return AccountPrefs.getString(context, tokenKey(appId, slot), "");
    }

    public static void storeAccessToken(Context context, String appId, String slot, String token) {
        AccountPrefs.putString(context, tokenKey(appId, slot), token == null ? "" : token);
    }

    /**
     * These keys share the file with the tokens, so key "access_token" reads the current account's
     * token.
     */
    public static String getValue(Context context, String appId, String key) {
        return AccountPrefs.getString(context, appId + key, "");
    }

    public static void saveValue(Context context, String appId, String key, String value) {
        AccountPrefs.putString(context, appId + key, value);
    }
}
