package com.huawei.gamebox.buoy.sdk.net.bean;

/**
 * Reply to OTAUpdateRequestBean; a non-empty url_ is where the newer package is.
 */
public class OTAUpdateResponseBean extends StoreResponseBean {
    /**
     * Stays null when the reply has no url key.
     */
    public String url_;
}
