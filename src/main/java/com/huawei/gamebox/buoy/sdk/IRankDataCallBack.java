package com.huawei.gamebox.buoy.sdk;

/**
 * The game's callback for the rank calls of OpenSDK.
 */
public interface IRankDataCallBack {

    /**
     * rtnCode is the game server's return code (0 = success), or -1 when no reply arrived;
     * rankData is the reply's fields as JSON text, null when no reply arrived.
     */
    void onResult(int rtnCode, String rankData);
}
