package com.huawei.gamebox.buoy.sdk.service;

import com.huawei.hwid.openapi.OpenHwID;

import java.util.HashMap;

/**
 * Reads the logged-in account's token and id from the account SDK's default user info.
 */
public class AccountHelper {

    /**
     * null when the account SDK has no context yet or the key is absent; the map is empty when no
     * owner account is stored.
     */
    private static String getDefaultUserValue(String key) {
        HashMap<String, String> defaultUserInfo = OpenHwID.getDefaultUserInfo();
        if (defaultUserInfo != null) {
            return defaultUserInfo.get(key);
        }
        return null;
    }

    /**
     * null before a login.
     */
    public static String getAccessToken() {
        return getDefaultUserValue("accesstoken");
    }

    /**
     * null before a login.
     */
    public static String getAccountId() {
        return getDefaultUserValue("userID");
    }

    /**
     * The account id as text for page parameters; "" before a login.
     */
    public static String getUserId() {
        String userId = getDefaultUserValue("userID");
        return userId == null ? "" : userId;
    }
}
