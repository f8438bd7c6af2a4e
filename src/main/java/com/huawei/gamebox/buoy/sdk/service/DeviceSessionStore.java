/*
 * Keeps the buoy's per-device values in one private SharedPreferences file behind a single lazily
 * created instance. The values are screen position, video definition, one-shot first-use flags, a
 * '|'-separated list of red tabs and several plain strings. Two secret keys are created on first
 * request and stored AES-encrypted. The AES key comes from a fixed string, and the IV is generated
 * once and kept in the same file. getSignEncryptKey also RSA-encrypts the signing secret with a
 * hex key from the code and caches the Base64 result. Every write uses commit, so it is stored
 * before the method returns.
 */
package com.huawei.gamebox.buoy.sdk.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.huawei.gamebox.buoy.sdk.core.util.AesUtil;
import com.huawei.gamebox.buoy.sdk.core.util.Base64Util;
import com.huawei.gamebox.buoy.sdk.core.util.ConstantsHolder;
import com.huawei.gamebox.buoy.sdk.core.util.DisplayUtil;
import com.huawei.gamebox.buoy.sdk.core.util.ResourceUtil;
import com.huawei.gamebox.buoy.sdk.core.util.StringUtil;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

import java.security.SecureRandom;
import java.util.UUID;
import java.util.regex.Pattern;

public final class DeviceSessionStore {
    private static DeviceSessionStore instance;

    private SharedPreferences prefs;

    private DeviceSessionStore(Context context) {
        prefs = context.getSharedPreferences("DeviceSession",
                Context.MODE_PRIVATE);
    }

    /**
     * getInstance
     * @param context Context
     * @return DeviceSessionStore
     */
    public static synchronized DeviceSessionStore getInstance(Context context) {
        // Synchronized so concurrent first calls create only one instance; later calls ignore
        // their context argument.
        if (instance == null) {
            instance = new DeviceSessionStore(context);
        }
        return instance;
    }

    /**
     * The IV is generated once and then read by both key methods when they encrypt and decrypt, so
     * it has to stay the same once written.
     */
    private String getAesIvParam() {
        String aesIvParam = prefs
                .getString("buoy.aes.iv.param", null);
        if (aesIvParam == null) {
            byte[] iv = DisplayUtil.randomBytes();
            aesIvParam = Base64Util.encode(iv);
            Editor editor = prefs.edit();
            editor.putString("buoy.aes.iv.param", aesIvParam);
            editor.commit();
        }

        return aesIvParam;
    }

    /**
     * getHcrId
     *
     * @return String
     */
    public String getHcrId() {
        return prefs.getString("buoy.client.hcrId.iv.param", "");
    }

    /**
     * setPositionY
     *
     * @param positionY int
     */
    public void setPositionY(int positionY) {
        // Both position keys carry ConstantsHolder.KEY_PREFIX, unlike the other keys in this file.
        prefs.edit()
                .putInt(ConstantsHolder.KEY_PREFIX + "buoy.positiony.key.param",
                        positionY).commit();
    }

    /**
     * setFansHttps
     *
     * @param fansHttps String
     */
    public void setFansHttps(String fansHttps) {
        prefs.edit().putString("buoy.client.fanshttps.param", fansHttps)
                .commit();
    }

    /**
     * updateRedTab
     *
     * @param redTab String
     * @param isRed boolean
     */
    public void updateRedTab(String redTab, boolean isRed) {
        Editor editor = prefs.edit();
        String old = prefs.getString("buoy.red.tab", "");
        // Each entry is stored with a trailing '|', so adding "a" and then "b" gives "a|b|".
        String repStr = redTab + '|';
        // Adding does not check for an existing entry, so adding the same tab twice stores it
        // twice; a single removal clears both because replaceAll removes every occurrence.
        if (isRed) {
            if (StringUtil.isNull(old)) {
                old = repStr;
            } else {
                old += repStr;
            }
        } else {
            if (!StringUtil.isNull(old)) {
                // Removal matches whole entries only, so removing "b" leaves "ab|" as it is.
                old = old.replaceAll("(?<=^|\\|)" + Pattern.quote(repStr), "");
            }
        }
        // The list is written back even when nothing changed.
        editor.putString("buoy.red.tab", old).commit();
    }

    /**
     * getFansHttps
     *
     * @return String
     */
    public String getFansHttps() {
        return prefs.getString("buoy.client.fanshttps.param", "");
    }

    /**
     * setPositionX
     *
     * @param positionX int
     */
    public void setPositionX(int positionX) {
        prefs.edit()
                .putInt(ConstantsHolder.KEY_PREFIX + "buoy.positionx.key.param",
                        positionX).commit();
    }

    /**
     * setSignIv
     *
     * @param sign String
     */
    public void setSignIv(String sign) {
        prefs.edit().putString("buoy.client.sign.iv.param", sign).commit();
    }

    /**
     * getVideoDefinition
     *
     * @param defaultRtp int
     * @return int
     */
    public int getVideoDefinition(int defaultRtp) {
        return prefs.getInt("buoy.screen.video.definition", defaultRtp);
    }

    /**
     * getSignIv
     *
     * @return String
     */
    public String getSignIv() {
        return prefs.getString("buoy.client.sign.iv.param", "");
    }

    /**
     * setHcrId
     *
     * @param hcrId String
     */
    public void setHcrId(String hcrId) {
        prefs.edit().putString("buoy.client.hcrId.iv.param", hcrId)
                .commit();
    }

    /**
     * getSecretEncryptKey
     *
     * @return String
     */
    public String getSecretEncryptKey() {
        // On the first call, generates a secret, stores only its AES-encrypted hex form and
        // returns the plain value; later calls decrypt the stored form. If encryption fails, an
        // empty string is stored. If decryption fails, the stored string is returned as read.
        String keyData = DisplayUtil.rotateString("Js2*!1Lj*7#dM^%3");
        String secretKey = prefs.getString(
                "buoy.secret.encryptkey.iv.param", null);
        if (secretKey == null) {
            // A UUID string has 36 characters; removing the four dashes leaves 32 hex characters.
            secretKey = UUID.randomUUID().toString().replaceAll("-", "");
            Editor editor = prefs.edit();
            String encryptKey = "";
            try {
                encryptKey = AesUtil
                        .encryptToHex(secretKey, keyData,
                                Base64Util.decode(getAesIvParam()));
            } catch (Exception e) {
                DebugConfig.e("SharedInfoService",
                        "encrypt discuss key failed");
            }

            editor.putString("buoy.secret.encryptkey.iv.param", encryptKey)
                    .commit();
        } else {
            try {
                // decryptFromHex takes the key first and the data second, the reverse of the
                // argument order of encryptToHex.
                secretKey = AesUtil.decryptFromHex(keyData, secretKey,
                        Base64Util.decode(getAesIvParam()));
            } catch (Exception e) {
                DebugConfig.e("SharedInfoService",
                        "decrypt discuss key failed");
            }

        }

        return secretKey;
    }

    /**
     * setVideoDefinition
     *
     * @param definition int
     */
    public void setVideoDefinition(int definition) {
        Editor editor = prefs.edit();
        editor.putInt("buoy.screen.video.definition", definition);
        editor.commit();
    }

    /**
     * hasRedTab
     *
     * @param tab String
     * @return boolean
     */
    public boolean hasRedTab(String tab) {
        String old = prefs.getString("buoy.red.tab", "");
        if (!StringUtil.isNull(old)) {
            // split drops trailing empty strings, so "a|b|" yields ["a", "b"], and a tab matches
            // only as a whole entry.
            String[] dataArray = old.split("\\|");
            return StringUtil.isInArray(dataArray, tab);
        }

        return false;
    }

    /**
     * getPositionX
     *
     * @return int
     */
    public int getPositionX() {
        return prefs.getInt(ConstantsHolder.KEY_PREFIX + "buoy.positionx.key.param", 0);
    }

    /**
     * getPositionY
     *
     * @return int
     */
    public int getPositionY() {
        // Y defaults to -1 and X to 0, so a caller can tell an unset Y apart from a stored 0.
        return prefs.getInt(ConstantsHolder.KEY_PREFIX + "buoy.positiony.key.param", -1);
    }

    /**
     * getRedTab
     *
     * @return String
     */
    public String getRedTab() {
        return prefs.getString("buoy.red.tab", "");
    }

    /**
     * getSignEncryptKey
     *
     * @return String
     */
    public String getSignEncryptKey() {
        // Computed once from getSignSecretKey, RSA-encrypted, Base64-encoded and cached.
        // getSignSecretKey clears this cache whenever it creates a new secret, so the cached value
        // always matches the current secret. Returns null if encryption fails.
        String signEncryptKey = prefs
                .getString("buoy.sign.encrypt.key.param", null);
        if (signEncryptKey == null) {
            String secretKey = getSignSecretKey();
            if (secretKey == null) {
                return null;
            }

            try {
                byte[] encrypted = ResourceUtil
                        .rsaEncryptWithHexKey(secretKey.getBytes("UTF-8"),
                                "30819F300D06092A864886F70D010101050003818"
                                        + "D00308189028181008F757553E3217531C"
                                        + "F77B6FA1F5A9548256FED127CB14CA894"
                                        + "02057350F4C4F2FC17E4B7FE3420BDBB5"
                                        + "98BC7F3D01F5F85B81C6F618913A372C3"
                                        + "F3E656D31A5B1517B695E176124EEBB9B"
                                        + "A18BF29611CCC70AB91CFB64352824442"
                                        + "CBDBBF359FE8CAB635F0566A7E1819664"
                                        + "968358E38A1AA1247231BFEB6807E3154"
                                        + "265081FD0203010001");
                signEncryptKey = Base64Util.encode(encrypted);
                prefs.edit()
                        .putString("buoy.sign.encrypt.key.param",
                                signEncryptKey).commit();
            } catch (Exception e) {
                DebugConfig.e("SharedInfoService",
                        "getSignEncryptKey failed", e);
            }
        }
        return signEncryptKey;
    }

    /**
     * getSignSecretKey
     *
     * @return String
     */
    public String getSignSecretKey() {
        String keyData = DisplayUtil.rotateString("Js2*!1Lj*7#dM^%3");
        String secretKey = prefs
                .getString("buoy.sign.secret.key.param", null);
        // A stored value of 32 characters or fewer counts as missing and is replaced. A failed
        // encryption stores null, which removes the key, so the next call creates a new secret.
        if (secretKey == null || secretKey.length() <= 32) {
            // The secret is the decimal text of a random long, such as "-9223372036854775808", at
            // most 20 characters.
            secretKey = String.valueOf((new SecureRandom()).nextLong());
            String encryptKey = null;

            Editor editor = prefs.edit();
            try {
                encryptKey = AesUtil
                        .encryptToHex(secretKey, keyData,
                                Base64Util.decode(getAesIvParam()));
            } catch (Exception e) {
                DebugConfig.e("SharedInfoService",
                        "encrypt signSecretKey failed");
            }

            editor.putString("buoy.sign.secret.key.param", encryptKey);
            // Putting null removes the cached RSA form, which makes getSignEncryptKey encrypt the
            // new secret again.
            editor.putString("buoy.sign.encrypt.key.param", null);
            editor.commit();
        } else {
            try {
                secretKey = AesUtil.decryptFromHex(keyData, secretKey,
                        Base64Util.decode(getAesIvParam()));
            } catch (Exception e) {
                DebugConfig.e("SharedInfoService",
                        "decrypt signSecretKey failed");
            }

        }

        return secretKey;
    }

    /**
     * checkAndMarkOpened
     *
     * @return boolean
     */
    public boolean checkAndMarkOpened() {
        // Returns the previous state: false on the very first call, true on every call after that.
        boolean hasOpened = prefs.getBoolean("buoy.has.opened",
                false);
        if (!hasOpened) {
            Editor editor = prefs.edit();
            editor.putBoolean("buoy.has.opened", true);
            editor.commit();
        }

        return hasOpened;
    }

    /**
     * isJsFirstOpen
     *
     * @return boolean
     */
    public boolean isJsFirstOpen() {
        // Reads and clears the flag in one step: true on the first call and false afterwards.
        // isFirstUseRecord below works the same way with its own key.
        boolean isJsFirstOpen = prefs.getBoolean(
                "buoy.is.js.first.open", true);
        if (isJsFirstOpen) {
            Editor editor = prefs.edit();
            editor.putBoolean("buoy.is.js.first.open", false);
            editor.commit();
        }

        return isJsFirstOpen;
    }

    /**
     * isFirstUseRecord
     *
     * @return boolean
     */
    public boolean isFirstUseRecord() {
        boolean isFirstUseRecord = prefs.getBoolean(
                "buoy.is.first.use.record", true);
        if (isFirstUseRecord) {
            Editor editor = prefs.edit();
            editor.putBoolean("buoy.is.first.use.record", false);
            editor.commit();
        }

        return isFirstUseRecord;
    }
}
