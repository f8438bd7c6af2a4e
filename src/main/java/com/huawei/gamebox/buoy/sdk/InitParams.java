/*
 * A bundle of the four values given to the constructor, read back through getters and never
 * changed afterwards. None of them is checked, so any may be null.
 */
package com.huawei.gamebox.buoy.sdk;

/**
 * Parameters the game hands to BuoyOpenSDK.init.
 */
public class InitParams {
    private String appId;

    private String cpId;

    /**
     * The private key is kept exactly as passed in and handed out as it is by getPrivateKey.
     */
    private String privateKey;

    private IGameCallBack callBack;

    public InitParams(String appId, String cpId, String privateKey, IGameCallBack callBack) {
        this.appId = appId;
        this.cpId = cpId;
        this.privateKey = privateKey;
        this.callBack = callBack;
    }

    public String getAppid() {
        return appId;
    }

    public String getCpId() {
        return cpId;
    }

    public String getPrivateKey() {
        return privateKey;
    }

    public IGameCallBack getCallBack() {
        return callBack;
    }
}
