/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding. The key is the first 16
 * bytes of a SHA-256 hash of a fixed prefix plus the package name, so both sides must run under
 * the same package name. encrypt outputs unwrapped Base64 of a random 16-byte IV followed by the
 * ciphertext, and decrypt splits that layout back apart.
 */
package com.huawei.hwid.openapi.tools.encrypt;

import android.content.Context;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the login result handed to the login proxy and decrypts it on the game side: AES/CBC
 * with a key derived from the app's package name, the random IV in front, Base64 text.
 */
public class HwIDSecret {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    private static SecretKeySpec key(Context context) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        byte[] hash = digest.digest(("HwIDSecret:" + context.getPackageName()).getBytes("UTF-8"));
        // Keeping 16 of the 32 hash bytes makes this an AES-128 key.
        byte[] keyBytes = new byte[16];
        System.arraycopy(hash, 0, keyBytes, 0, 16);
        return new SecretKeySpec(keyBytes, "AES");
    }

    public static String encrypt(Context context, String plain) throws Exception {
        byte[] iv = new byte[16];
        // A fresh random IV on each call makes two encryptions of the same text differ.
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key(context), new IvParameterSpec(iv));
        // Padding rounds the body up to whole 16-byte blocks: a 5-byte text becomes 16 bytes, so
        // out is 32 bytes before Base64.
        byte[] body = cipher.doFinal(plain.getBytes("UTF-8"));
        byte[] out = new byte[iv.length + body.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(body, 0, out, iv.length, body.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static String decrypt(Context context, String text) throws Exception {
        byte[] in = Base64.decode(text, Base64.NO_WRAP);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // The first 16 decoded bytes are read as the IV; input shorter than that makes
        // IvParameterSpec throw IllegalArgumentException.
        cipher.init(Cipher.DECRYPT_MODE, key(context), new IvParameterSpec(in, 0, 16));
        return new String(cipher.doFinal(in, 16, in.length - 16), "UTF-8");
    }
}
