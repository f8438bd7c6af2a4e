/*
 * Base bean for game-server requests. The constructor fills the network type, app id and package
 * name from the BuoyOpenSDK singleton. getAESAT encrypts the SDK access token with the session
 * key, and getNspKey derives a signing key by HMAC.
 */
package com.huawei.gamebox.buoy.sdk.net.bean.gameServer.req;

import android.content.Context;

import com.huawei.gamebox.buoy.sdk.core.util.AesUtil;
import com.huawei.gamebox.buoy.sdk.core.util.HmacUtil;
import com.huawei.gamebox.buoy.sdk.core.util.NetworkUtil;
import com.huawei.gamebox.buoy.sdk.core.util.StringUtil;
import com.huawei.gamebox.buoy.sdk.impl.BuoyOpenSDK;
import com.huawei.gamebox.buoy.sdk.net.bean.StoreRequestBean;
import com.huawei.gamebox.buoy.sdk.service.DeviceSessionStore;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

public class GameServerRequestBean extends StoreRequestBean {
    protected String code_ = "0500";
    protected String net_ = null;
    protected String appId_ = null;
    protected String packageName_ = null;
    protected String ver_ = "1.1";

    /**
     * BuoyOpenSDK's applicationContext must be set before any subclass is constructed, because
     * getPackageName is called on it here.
     */
    public GameServerRequestBean() {
        storeApi = "gbApi";
        net_ = String.valueOf(NetworkUtil.getNetworkType(BuoyOpenSDK.getIntance().applicationContext));
        appId_ = BuoyOpenSDK.getIntance().appId;
        packageName_ = BuoyOpenSDK.getIntance().applicationContext.getPackageName();
    }

    protected String getAESAT() {
        String value = null;
        try {
            String secKey = DeviceSessionStore.getInstance(BuoyOpenSDK.getIntance().applicationContext).getSecretEncryptKey();
            // Uses the same key and getIV as AddPlayerInfoReq uses for its body; any failure is
            // logged and null is returned.
            value = AesUtil.encryptToBase64(BuoyOpenSDK.getIntance().accessToken, secKey.getBytes("UTF-8"), getIV());
        } catch(Exception e) {
            DebugConfig.e(TAG, "AESBaseEncrypt Exception:" + e.toString());
        }
        return value;
    }

    @Override
    protected String getNspKey(String body, String appId, Context applicationContext) {
        // The HMAC-SHA256 combines the app id with getAppKey's result. A null result skips
        // trimming and UTF-8 encoding and is returned as is.
        String nspKey = HmacUtil.hmacSha256(appId, getAppKey(body, applicationContext));

        if (nspKey != null) {
            nspKey = StringUtil.encode2utf8(nspKey.trim());
        }

        return nspKey;
    }
}
