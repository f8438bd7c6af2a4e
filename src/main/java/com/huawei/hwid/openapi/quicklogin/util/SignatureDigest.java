package com.huawei.hwid.openapi.quicklogin.util;

import com.huawei.gamebox.buoy.sdk.core.util.ResourceUtil;

/**
 * SHA-256 digest of a signature string's UTF-8 bytes, as 64 hex characters.
 */
public class SignatureDigest {

    /**
     * The result is always 64 hex characters long, whatever the length of the content.
     */
    public static String digest(String content, String charset) {
        return ResourceUtil.sha256Hex(content);
    }
}
