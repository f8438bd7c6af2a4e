/*
 * Reads and writes the result bundles passed between requests and their handlers. Success is
 * decided by retcode alone, with 0 meaning success, and the other keys carry reply content, error
 * text and token data.
 */
package com.huawei.hwid.openapi.out;

import android.os.Bundle;

/**
 * Reads and builds the result bundles of the account requests: retcode (0 = success),
 * res_content, err_info, access_token and expires_in.
 */
public class OutReturn {

    /**
     * A bundle with no retcode reads as -1 and so counts as failed. For example, creatReturn(2,
     * "x") gives false here and 2 from getRetCode.
     */
    public static boolean isRequestSuccess(Bundle bundle) {
        return bundle.getInt("retcode", -1) == 0;
    }

    public static String getAccessToken(Bundle bundle) {
        return bundle.getString("access_token");
    }

    public static String getExpireIn(Bundle bundle) {
        return bundle.getString("expires_in");
    }

    public static int getRetCode(Bundle bundle) {
        return bundle.getInt("retcode", -1);
    }

    public static String getRetContent(Bundle bundle) {
        return bundle.getString("res_content");
    }

    public static void addSuccessCode(Bundle bundle) {
        bundle.putInt("retcode", 0);
    }

    /**
     * The code is written unchanged, so passing 0 would mark the bundle as successful.
     */
    public static void addFailCode(Bundle bundle, int code) {
        bundle.putInt("retcode", code);
    }

    public static Bundle creatReturn(int code, String errInfo) {
        Bundle bundle = new Bundle();
        bundle.putInt("retcode", code);
        bundle.putString("err_info", errInfo);
        return bundle;
    }
}
