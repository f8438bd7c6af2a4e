package com.huawei.gamebox.buoy.sdk.net.bean.gameServer.bean;

import com.huawei.gamebox.buoy.sdk.net.bean.JsonBean;

/**
 * A message for the user; msgType_ 0 is a game coupon whose msg_ is its url.
 */
public class MsgInfo extends JsonBean {
    /**
     * Defaults to 0 when absent, which reads as a coupon.
     */
    public int msgType_;
    public String msg_;
}
