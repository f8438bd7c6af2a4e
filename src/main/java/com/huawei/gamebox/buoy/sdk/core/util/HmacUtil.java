package com.huawei.gamebox.buoy.sdk.core.util;

import android.util.Base64;

import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HmacUtil {
    /**
     * Returns the Base64 form of an HMAC-SHA256 over the UTF-8 bytes of data, keyed by the UTF-8
     * bytes of key. A null data or key throws inside the try, so the result is null rather than an
     * exception.
     */
    public static String hmacSha256(String data, String key) {
        try {
            byte[] digest = hmacSha256Bytes(data.getBytes("UTF-8"), key.getBytes("UTF-8"));
            if (digest != null) {
                // Base64.DEFAULT wraps long output and ends it with a newline, so
                // a caller comparing strings sees that trailing character.
                return new String(Base64.encode(digest, Base64.DEFAULT), "UTF-8");
            }
        } catch (Exception e) {
            DebugConfig.e(HmacUtil.class.getSimpleName(), "hmacSha1 error");
        }
        return null;
    }

    /**
     * Null input yields an empty array; any failure yields null, which the caller's null check
     * turns into a null result.
     */
    private static byte[] hmacSha256Bytes(byte[] data, byte[] key) {
        byte[] result;
        result = new byte[0];
        if (data == null || key == null) {
            return result;
        }
        try {
            SecretKeySpec spec = new SecretKeySpec(key, "HmacSHA256");
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(spec);
            return mac.doFinal(data);
        } catch (Exception e) {
            DebugConfig.e(HmacUtil.class.getSimpleName(), "hmacSha1 error");
            return null;
        }
    }

    /**
     * Same contract as hmacSha256 with SHA-1; null input or a failure gives null.
     */
    public static String hmacSha1(String data, String key) {
        try {
            byte[] digest = hmacSha1Bytes(data.getBytes("UTF-8"), key.getBytes("UTF-8"));
            if (digest != null) {
                return new String(Base64.encode(digest, Base64.DEFAULT), "UTF-8");
            }
        } catch (Exception e) {
            DebugConfig.e(HmacUtil.class.getSimpleName(), "hmacSha1 error");
        }
        return null;
    }

    /**
     * Same fallbacks as hmacSha256Bytes.
     */
    private static byte[] hmacSha1Bytes(byte[] data, byte[] key) {
        byte[] result;
        result = new byte[0];
        if (data == null || key == null) {
            return result;
        }
        try {
            SecretKeySpec spec = new SecretKeySpec(key, "HmacSHA1");
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(spec);
            return mac.doFinal(data);
        } catch (Exception e) {
            DebugConfig.e(HmacUtil.class.getSimpleName(), "hmacSha1 error");
            return null;
        }
    }
}
