package com.huawei.gamebox.buoy.sdk.net.bean;

import android.content.Context;

import com.huawei.gamebox.buoy.sdk.core.util.Base64Util;
import com.huawei.gamebox.buoy.sdk.core.util.DisplayUtil;
import com.huawei.gamebox.buoy.sdk.core.util.HmacUtil;
import com.huawei.gamebox.buoy.sdk.core.util.StringUtil;
import com.huawei.gamebox.buoy.sdk.impl.BuoyOpenSDK;
import com.huawei.gamebox.buoy.sdk.service.DeviceSessionStore;

import org.json.JSONException;

/**
 * A request to the store or the game server. The '_' fields form the body; storeApi picks the
 * endpoint ("gbApi" is the game server, anything else the store api) and is appended to its
 * address.
 */
public class StoreRequestBean extends JsonBean {
    public static final String TAG = StoreRequestBean.class.getSimpleName();
    public String method_;
    public String sign_;
    public String hcrId_;
    public String iv_;
    public String ts_;
    /**
     * No trailing '_', so it picks the endpoint but is never sent in the body.
     */
    public String storeApi = "storeApi";
    /**
     * When set, the body carries nspKey, the HMAC of the body under the device's sign secret.
     */
    public boolean needSign = true;
    /**
     * Raw bytes kept for this request's encryption; only the Base64 iv_ is sent.
     */
    private byte[] iv;

    /**
     * The session values the last startup reply stored (sign, hcrId) and a fresh IV and timestamp
     * for this request.
     */
    public StoreRequestBean() {
        // Reads through BuoyOpenSDK's application context, so every request needs init to have run
        // first.
        DeviceSessionStore store = DeviceSessionStore.getInstance(BuoyOpenSDK.getIntance().applicationContext);
        sign_ = store.getSignIv();
        hcrId_ = store.getHcrId();
        // A fresh IV for every request; iv_ carries its Base64 form.
        iv = DisplayUtil.randomBytes();
        iv_ = Base64Util.encode(iv);
        // Milliseconds since the epoch, taken when the request is built, not when it is sent.
        ts_ = String.valueOf(System.currentTimeMillis());
    }

    /**
     * The 16 bytes whose Base64 form is iv_; AES payloads of this request use them.
     */
    public byte[] getIV() {
        return iv;
    }

    public String getTs() {
        return ts_;
    }

    /**
     * The body posted for this request: its fields URL-encoded and, when needSign is set, nspKey.
     */
    public String getBody(Context context) throws JSONException, IllegalAccessException {
        // getClass() so that a subclass's own fields are part of the body.
        String body = encodeValues(getClass(), true);
        if (needSign) {
            String nspKey = getNspKey(body, BuoyOpenSDK.getIntance().appId, context);
            // When the HMAC yields null, the body goes out without nspKey.
            if (nspKey != null) {
                body = body + "&nspKey=" + nspKey;
            }
        }
        return body;
    }

    /**
     * HMAC-SHA256 of the body keyed by the sign secret that the startup request sent as
     * encryptSignKey.
     */
    protected String getAppKey(String body, Context context) {
        return HmacUtil.hmacSha256(body, DeviceSessionStore.getInstance(context).getSignSecretKey());
    }

    protected String getNspKey(String body, String appId, Context context) {
        String nspKey = getAppKey(body, context);
        if (nspKey != null) {
            // Trimmed, then URL-encoded like the other body values.
            nspKey = StringUtil.encode2utf8(nspKey.trim());
        }
        return nspKey;
    }
}
