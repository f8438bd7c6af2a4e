package com.huawei.gamebox.buoy.sdk.net.bean.gameServer.resp;

import com.huawei.gamebox.buoy.sdk.net.bean.StoreResponseBean;
import com.huawei.gamebox.buoy.sdk.net.bean.gameServer.bean.MsgInfo;
import com.huawei.gamebox.buoy.sdk.net.bean.gameServer.bean.RedInfo;

import java.util.List;

/**
 * Reply to GetUserMsgReq: the tabs with news and at most one message.
 */
public class GetUserMsgResp extends StoreResponseBean {
    /**
     * May be null or empty; RedInfoCallback applies red points only when it holds entries.
     */
    public List<RedInfo> red_;
    public MsgInfo msgInfo_;
}
