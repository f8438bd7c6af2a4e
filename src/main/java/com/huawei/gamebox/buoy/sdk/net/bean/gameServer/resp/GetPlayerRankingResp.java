/*
 * Reply carrying a player's ranking in ranking_, besides the inherited response fields.
 */
package com.huawei.gamebox.buoy.sdk.net.bean.gameServer.resp;

import com.huawei.gamebox.buoy.sdk.net.bean.StoreResponseBean;

public class GetPlayerRankingResp extends StoreResponseBean {
    public int ranking_;
}
