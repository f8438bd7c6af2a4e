/*
 * Data holder whose seven '_' fields JsonBean writes as packageName, roleLevel, roleName,
 * sociatyName, zone, accountId and subAccountId.
 */
package com.huawei.gamebox.buoy.sdk.net.bean.gameServer.bean;

import com.huawei.gamebox.buoy.sdk.net.bean.JsonBean;

/**
 * A game role as AddPlayerInfoReq sends it.
 */
public class PlayerInfo extends JsonBean {
    public String packageName_;
    public String roleLevel_;
    public String roleName_;
    public String sociatyName_;
    public String zone_;
    public String accountId_;
    public String subAccountId_;
}
