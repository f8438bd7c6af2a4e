package com.huawei.gamebox.buoy.sdk.net.bean;

/**
 * A reply of the store. responseCode is the transport's outcome (0: the reply was received and
 * read); rtnCode_ is the server's own return code.
 */
public class StoreResponseBean extends JsonBean {
    /**
     * No trailing '_', so it is never read from or written to JSON; the transport sets it.
     */
    public int responseCode;
    public int rtnCode_;
}
