/*
 * Reply carrying a rank list as RankInfo beans, besides the inherited response fields.
 */
package com.huawei.gamebox.buoy.sdk.net.bean.gameServer.resp;

import com.huawei.gamebox.buoy.sdk.net.bean.StoreResponseBean;
import com.huawei.gamebox.buoy.sdk.net.bean.gameServer.bean.RankInfo;

import java.util.List;

public class GetRankListResp extends StoreResponseBean {
    public List<RankInfo> rankList_;
}
