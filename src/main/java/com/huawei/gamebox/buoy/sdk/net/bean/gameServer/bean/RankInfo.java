package com.huawei.gamebox.buoy.sdk.net.bean.gameServer.bean;

import com.huawei.gamebox.buoy.sdk.net.bean.JsonBean;

/**
 * One entry of a ranking page: the player's name and level and the place they hold.
 */
public class RankInfo extends JsonBean {
    public String playerGameName_;
    public String playerLevel_;
    /**
     * Stays 0 when the reply omits it.
     */
    public int ranking_;
}
