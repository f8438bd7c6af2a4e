package com.huawei.android.selfupdate.util;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Encrypts device ids (IMEI, IMSI prefix) for the update server with the server's RSA public key
 * (X.509, Base64) and returns the result in Base64. The server's key is not part of this project,
 * so until one is set every id comes back null and the server receives no id.
 */
public final class RsaEncryptor {
    private static String publicKey = null;

    public static String encrypt(String content) {
        // Null input or no key gives null without logging anything.
        if (content == null || publicKey == null) {
            return null;
        }
        try {
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
            // PKCS#1 v1.5 padding takes 11 bytes. With a 1024-bit key, at most 117 UTF-8 bytes
            // fit, and longer input throws and gives null.
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // NO_WRAP keeps line breaks out of the Base64 text.
            return Base64.encodeToString(cipher.doFinal(content.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            Log.e("HwSelfUpdate", "encrypt Exception is " + e.getMessage(), e);
            return null;
        }
    }
}
