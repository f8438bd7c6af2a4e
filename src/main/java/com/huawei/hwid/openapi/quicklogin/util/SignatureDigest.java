package com.huawei.hwid.openapi.quicklogin.util;

import java.security.MessageDigest;

/**
 * SHA-256 digest of a signature string, as 64 hex characters.
 */
public class SignatureDigest {

    public static String digest(String content, String charset) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] bytes = digest.digest(content.getBytes(charset == null ? "UTF-8" : charset));
            StringBuilder builder = new StringBuilder();
            for (byte b : bytes) {
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
