package com.huawei.gamebox.buoy.sdk.net.bean.gameServer.req;

/**
 * Asks the game server for the user's messages (type 0, no statKey) or for the news of the tab
 * statKey (type 1). The access token travels AES-encrypted.
 */
public class GetUserMsgReq extends GameServerRequestBean {
    public static final String APIMETHOD = "client.gs.getUserMsg";
    public String accessToken_;
    public String statKey_;
    public int type_;

    public static GetUserMsgReq newInstance(String statKey, int type) {
        GetUserMsgReq req = new GetUserMsgReq();
        req.method_ = APIMETHOD;
        req.statKey_ = statKey;
        req.type_ = type;
        // The token is read and encrypted once, here, so a request built before a login and sent
        // after it still carries the earlier value.
        req.accessToken_ = req.getAESAT();
        return req;
    }
}
