/*
 * Builds the addPlayerInfo game-server request. Its body is the player's JSON prefixed with
 * "playerInfo=", AES-encrypted with the device session's secret key and the IV from getIV, then
 * Base64-encoded.
 */
package com.huawei.gamebox.buoy.sdk.net.bean.gameServer.req;

import com.huawei.gamebox.buoy.sdk.core.util.AesUtil;
import com.huawei.gamebox.buoy.sdk.impl.BuoyOpenSDK;
import com.huawei.gamebox.buoy.sdk.net.bean.gameServer.bean.PlayerInfo;
import com.huawei.gamebox.buoy.sdk.service.DeviceSessionStore;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

public class AddPlayerInfoReq extends GameServerRequestBean {
    public static final String APIMETHOD = "client.gs.addPlayerInfo";

    public String body_;

    public static AddPlayerInfoReq newInstance(PlayerInfo playerInfo) {
        AddPlayerInfoReq req = new AddPlayerInfoReq();
        req.method_ = APIMETHOD;

        try {
            String content = "playerInfo=" + playerInfo.toJson();
            String secKey = DeviceSessionStore.getInstance(BuoyOpenSDK.getIntance().applicationContext).getSecretEncryptKey();
            // If the key lookup or the encryption throws, the error is logged and the request is
            // still returned, with body_ left null.
            req.body_ = AesUtil.encryptToBase64(content, secKey.getBytes("UTF-8"), req.getIV());
        } catch (Exception e) {
            DebugConfig.e(TAG, "AESBaseEncrypt exception:" + e.toString());
        }

        return req;
    }
}
