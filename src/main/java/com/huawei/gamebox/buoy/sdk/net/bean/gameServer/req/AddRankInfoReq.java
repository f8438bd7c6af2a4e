/*
 * Request bean for adding a ranking entry. newInstance fills every declared field, and JsonBean's
 * reflection turns the '_' fields into the posted body.
 */
package com.huawei.gamebox.buoy.sdk.net.bean.gameServer.req;

/**
 * Adds the player's entry (name and level) to the game's ranking.
 */
public class AddRankInfoReq extends GameServerRequestBean {
    public static final String APIMETHOD = "client.gs.addRankInfo";

    public String clientId_;
    public String playerGameName_;
    public String playerLevel_;
    /**
     * Unlike the String fields, which are dropped from the body when null, these int fields always
     * appear; a caller's 0 is sent as visibility=0, for example.
     */
    public int visibility_;
    public int hasSetTime_;
    public int mark_;
    public String rankDetailKey_;
    public int enableWriteAllBack_;

    /**
     * Copies the arguments one to one without checks. A null string is accepted and simply left
     * out of the body.
     */
    public static AddRankInfoReq newInstance(String clientId, String playerGameName, String playerLevel,
            int visibility, int hasSetTime, int mark, String rankDetailKey, int enableWriteAllBack) {
        AddRankInfoReq req = new AddRankInfoReq();
        // Must match the "client.gs.addRankInfo" key in ResponseFactory.
        req.method_ = APIMETHOD;
        req.clientId_ = clientId;
        req.playerGameName_ = playerGameName;
        req.playerLevel_ = playerLevel;
        req.visibility_ = visibility;
        req.hasSetTime_ = hasSetTime;
        req.mark_ = mark;
        req.rankDetailKey_ = rankDetailKey;
        req.enableWriteAllBack_ = enableWriteAllBack;
        return req;
    }
}
