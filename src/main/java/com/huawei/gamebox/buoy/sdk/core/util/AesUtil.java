/*
 * Encrypts and decrypts text with AES in CBC mode with PKCS5 padding, using a 16-byte key and a
 * caller-supplied IV. The ciphertext is encoded either as uppercase hex or as Base64 through
 * Base64Util. All four public methods build their Cipher through createCipher. Keys longer than 16
 * bytes or chars are cut to the first 16, while shorter or null keys make the method return null.
 * The two decrypt methods catch their exceptions and return null on any failure, while the encrypt
 * methods let cipher and encoding exceptions propagate.
 */
package com.huawei.gamebox.buoy.sdk.core.util;

import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

import java.util.Arrays;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES128工具类
 * 
 */
public final class AesUtil {

    private static String tag = "AESUtil";

    /**
     * 解密AES128
     * 
     * @param keyStr
     *            keyStr
     * @param data
     *            data
     * @param iv
     *            iv
     * @return String
     * @throws Exception
     *             Exception
     */
    public static String decryptFromHex(String keyStr, String data, byte[] iv) throws Exception {
        // Returns null for a null or short key, null data, odd-length hex, bad hex digits or a
        // failed decryption, since the outer catch swallows every Exception.
        String result = null;
        try {
            // Like encryptToHex, only the first 16 chars of a longer key are used.
            if (keyStr != null && keyStr.length() >= 16) {
                byte[] byteMi = null;
                // The key string is converted as ASCII, so each of the 16 chars gives one key
                // byte.
                final Cipher cipher = createCipher(Cipher.DECRYPT_MODE, keyStr.substring(0, 16).getBytes("ASCII"), iv);

                if (data != null) {
                    int length = data.length();
                    if (length % 2 != 0) {
                        byteMi = null;
                    } else {
                        byteMi = new byte[length / 2];
                        for (int i = 0; i != length / 2; i++) {
                            // Each pair of hex chars becomes one byte. For "0aFF", the pairs "0a"
                            // and "FF" give 10 and (byte) 255, which is -1.
                            byteMi[i] = (byte) Integer.parseInt(data.substring(i << 1, (i << 1) + 2), 16);
                        }
                    }
                }
                if (byteMi != null) {
                    byte[] decryptData = cipher.doFinal(byteMi);
                    result = new String(decryptData, "UTF-8");
                }
            }
        } catch (Exception e) {
            // ignore
        }
        return result;

    }

    /**
     * 用128位AES加密
     * 
     * @param key
     *            key
     * @param content
     *            content
     * @param iv
     *            iv
     * @return String
     * @throws Exception
     *             Exception
     */
    public static String encryptToBase64(String content, byte[] key, byte[] iv) throws Exception {
        // A null key or one under 16 bytes is logged and returns null. Longer keys are copied down
        // to 16 bytes with Arrays.copyOf, so the caller's array is not changed.
        String result = null;
        if (key == null) {
            DebugConfig.e(tag, "key is null!");
        } else if (key.length < 16) {
            DebugConfig.e(tag, "key len is less than 16");
        } else {
            if (key.length > 16) {
                DebugConfig.d(tag, "key len is more than 16, cut out");
                key = Arrays.copyOf(key, 16);
            }
            Cipher cipher = createCipher(Cipher.ENCRYPT_MODE, key, iv);
            byte[] byteContent = content.getBytes("UTF-8");
            byte[] encrypted = cipher.doFinal(byteContent);// 加密
            // Any line breaks are stripped from the Base64 text, so the result is a single line.
            result = Base64Util.encode(encrypted).replaceAll("\n", "").replaceAll("\r", "");
        }
        return result;

    }

    /**
     * @param opmode
     *            加解密模式
     * @param key
     *            key
     * @param iv
     *            iv
     * @return Cipher
     * @throws Exception
     *             Exception
     */
    private static Cipher createCipher(int opmode, byte[] key, byte[] iv) throws Exception {
        // Each call creates a new Cipher, so no cipher state is shared between calls. For AES-CBC
        // the IV must be 16 bytes, or init throws.
        SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
        cipher.init(opmode, skeySpec, ivParameterSpec);
        return cipher;
    }

    /**
     * 用128位AES加密
     * 
     * @param keyStr
     *            keyStr
     * @param content
     *            content
     * @param iv
     *            iv
     * @return String
     * @throws Exception
     *             Exception
     */
    public static String encryptToHex(String content, String keyStr, byte[] iv) throws Exception {
        final String result;
        // Unlike encryptToBase64, a null key string returns null without logging.
        if (keyStr == null) {
            result = null;
        } else if (keyStr.length() < 16) {
            DebugConfig.e(tag, "key len is less than 16");
            result = null;
        } else {
            if (keyStr.length() > 16) {
                DebugConfig.d(tag, "key len is more than 16, cut out");
                keyStr = keyStr.substring(0, 16);
            }
            final Cipher cipher = createCipher(Cipher.ENCRYPT_MODE, keyStr.getBytes("ASCII"), iv);
            byte[] byteContent = content.getBytes("UTF-8");
            byte[] rawByte = cipher.doFinal(byteContent); // 加密
            StringBuilder resultBuilder = new StringBuilder();
            for (int i = 0; i < rawByte.length; i++) {
                // Each byte is masked with 0xFF to its unsigned value and written as two hex
                // digits, padding single digits with a zero. Byte -1 gives "ff", and byte 10 gives
                // "a", then "0a". The whole string is uppercased at the end.
                String hexStr = Integer.toHexString(rawByte[i] & 0xFF);
                if (hexStr.length() == 1) {
                    resultBuilder.append("0").append(hexStr);
                } else {
                    resultBuilder.append(hexStr);
                }
            }
            result = resultBuilder.toString().toUpperCase(Locale.US);
        }
        return result;

    }

    /**
     * 解密AES128
     * 
     * @param data
     *            data
     * @param key
     *            key
     * @param iv
     *            iv
     * @return String
     * @throws Exception
     *             Exception
     */
    public static String decryptFromBase64(String data, byte[] key, byte[] iv) throws Exception {
        // A null or undecodable data string and any decryption error all end in null, because both
        // the inner and outer catch swallow exceptions.
        String result = null;
        try {
            if(key == null) {
                DebugConfig.e(tag, "key is null!");
            }else if (key.length < 16) {
                DebugConfig.e(tag, "key len is less than 16");
            } else {
                if (key.length > 16) {
                    DebugConfig.d(tag, "key len is more than 16, cut out");
                    key = Arrays.copyOf(key, 16);
                }
                Cipher cipher = createCipher(Cipher.DECRYPT_MODE, key, iv);

                byte[] byteMi = Base64Util.decode(data);
                try {
                    byte[] decryptData = cipher.doFinal(byteMi);
                    result = new String(decryptData, "UTF-8");
                } catch (Exception e) {
                    // ignore
                }
            }
        } catch (Exception e) {
        }
        return result;

    }
}
