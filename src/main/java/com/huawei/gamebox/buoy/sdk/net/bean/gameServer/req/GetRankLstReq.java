/*
 * Request bean for one page of a ranking. newInstance copies its arguments into the '_' fields,
 * which JsonBean writes as clientId, gameRankingId, page, pagesize and mark.
 */
package com.huawei.gamebox.buoy.sdk.net.bean.gameServer.req;

/**
 * Asks for one page of a ranking.
 */
public class GetRankLstReq extends GameServerRequestBean {
    public static final String APIMETHOD = "client.gs.getRankLst";

    public String clientId_;
    public String gameRankingId_;
    public int page_;
    public int pagesize_;
    public int mark_;

    /**
     * page and pagesize are not range-checked and go to the server exactly as given.
     */
    public static GetRankLstReq newInstance(String clientId, String gameRankingId, int page, int pagesize, int mark) {
        GetRankLstReq req = new GetRankLstReq();
        // Must match the "client.gs.getRankLst" key in ResponseFactory.
        req.method_ = APIMETHOD;
        req.clientId_ = clientId;
        req.gameRankingId_ = gameRankingId;
        req.page_ = page;
        req.pagesize_ = pagesize;
        req.mark_ = mark;
        return req;
    }
}
