/*
 * Turns the account server's JSON reply text into response objects.
 */
package com.huawei.hwid.openapi.quicklogin.request.handler;

import com.huawei.hwid.openapi.quicklogin.request.model.TmpStResponse;
import com.huawei.hwid.openapi.quicklogin.util.common.Logger;

import org.json.JSONObject;

/**
 * Reads the account server's replies (JSON).
 */
public class ResponseParser {

    /**
     * Missing keys give errorCode -1 and a null tmpST. Text that is not a JSON object, or any
     * other exception, is logged and gives null, so callers must check for null before using the
     * result.
     */
    public static TmpStResponse parseTmpSt(String content) {
        try {
            JSONObject json = new JSONObject(content);
            return new TmpStResponse(json.optInt("errorCode", -1), json.optString("tmpST", null));
        } catch (Exception e) {
            Logger.error("HwIDOpenSDK", "parseTmpSt: " + e.toString());
            return null;
        }
    }
}
