package com.huawei.gamebox.buoy.sdk.net.bean.gameServer.req;

/**
 * Asks where the player's level places in the game's ranking.
 */
public class GetPlayerRankingReq extends GameServerRequestBean {
    public static final String APIMETHOD = "client.gs.getPlayerRanking";

    public String clientId_;
    public String playerLevel_;
    /**
     * An int is never null, so it is always sent, even when it is 0.
     */
    public int hasSetTime_;

    public static GetPlayerRankingReq newInstance(String clientId, String playerLevel, int hasSetTime) {
        GetPlayerRankingReq req = new GetPlayerRankingReq();
        // Must match the "client.gs.getPlayerRanking" key in ResponseFactory.
        req.method_ = APIMETHOD;
        req.clientId_ = clientId;
        req.playerLevel_ = playerLevel;
        req.hasSetTime_ = hasSetTime;
        return req;
    }
}
