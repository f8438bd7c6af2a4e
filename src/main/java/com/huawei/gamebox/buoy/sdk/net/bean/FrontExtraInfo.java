/*
 * Decrypts an encrypted extra string and reads two optional settings from it. The constructor uses
 * the device session's secret key as the AES key and the request's iv_ (Base64-decoded) as the IV,
 * then passes the plain text to parseInfo. That method fills the fields, and the getters return
 * them. Any missing input, decryption failure or JSON error is logged and leaves the affected
 * fields null.
 */
package com.huawei.gamebox.buoy.sdk.net.bean;

import android.content.Context;

import com.huawei.gamebox.buoy.sdk.core.util.AesUtil;
import com.huawei.gamebox.buoy.sdk.core.util.Base64Util;
import com.huawei.gamebox.buoy.sdk.service.DeviceSessionStore;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class FrontExtraInfo {
    private static final String KEY_GAME_SIGN = "gameSign";
    private static final String KEY_VIDEO_DEVICE_TYPE = "videoDeviceType";
    private static final String PATTERN_RULE = "^json=(\\{.*\\})";
    private String TAG = FrontExtraInfo.class.getSimpleName();
    private String gameSign = null;
    private String videoDeviceType = null;

    public FrontExtraInfo(Context context, String extra, StartupRequest bean) {
        if (extra == null || context == null || bean == null) {
            DebugConfig.e(this.TAG, "the extra or context is null ");
            return;
        }
        // A null secret key fails at getBytes and lands in this catch, so the fields stay null.
        try {
            String secretKey = DeviceSessionStore.getInstance(context).getSecretEncryptKey();
            String iv = bean.iv_;
            DebugConfig.d(this.TAG, "decrypt the extra info, extra:" + extra + ",iv:" + iv);
            String decrypted = AesUtil.decryptFromBase64(extra, secretKey.getBytes("UTF-8"), Base64Util.decode(iv));
            DebugConfig.d(this.TAG, "the extra info is:" + decrypted);
            parseInfo(decrypted);
        } catch (Exception e) {
            DebugConfig.e(this.TAG, " create object FrontExtraInfo exception", e);
        }
    }

    /**
     * Accepts either a bare JSON object or one prefixed with "json=". For example,
     * "json={\"gameSign\":\"a\"}" matches, and group 1 is {"gameSign":"a"}. Text without the
     * prefix is parsed as a whole.
     */
    private void parseInfo(String text) {
        if (text == null) {
            DebugConfig.d(this.TAG, " extra info is null");
            return;
        }
        try {
            // The pattern is anchored at the start without MULTILINE, and the greedy .* stops at a
            // line break. So the capture runs to the last closing brace on the first line.
            Matcher matcher = Pattern.compile(PATTERN_RULE).matcher(text);
            String group;
            if (matcher.find()) {
                group = matcher.group(1);
                DebugConfig.d(this.TAG, "match the regex result is:" + group);
            } else {
                group = text;
            }
            JSONObject json = new JSONObject(group);
            // A key that is absent leaves its field null rather than overwriting it.
            if (json.has(KEY_GAME_SIGN)) {
                this.gameSign = json.getString(KEY_GAME_SIGN);
            }
            if (json.has(KEY_VIDEO_DEVICE_TYPE)) {
                this.videoDeviceType = json.getString(KEY_VIDEO_DEVICE_TYPE);
            }
        } catch (Exception e) {
            DebugConfig.e(this.TAG, "parse for extra info exception", e);
        }
    }

    public String getGameSign() {
        return this.gameSign;
    }

    public String getVideoDeviceType() {
        return this.videoDeviceType;
    }
}
