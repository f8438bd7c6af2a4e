package com.huawei.gamebox.buoy.sdk.net.bean.gameServer.bean;

import com.huawei.gamebox.buoy.sdk.net.bean.JsonBean;

/**
 * A tab, by its statKey, that has news for the user.
 */
public class RedInfo extends JsonBean {
    /**
     * Arrives under the key "redName"; stays null when it is absent.
     */
    public String redName_;
}
