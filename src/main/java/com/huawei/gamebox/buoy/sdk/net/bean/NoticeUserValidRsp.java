package com.huawei.gamebox.buoy.sdk.net.bean;

/**
 * Reply to NoticeUserValidReq; isShowNotice_ 1 means the notice is shown to this account.
 */
public class NoticeUserValidRsp extends StoreResponseBean {
    /**
     * Stays 0, which means not shown, when the reply lacks the key.
     */
    public int isShowNotice_;
}
