/*
 * Builds the request that checks whether the current account belongs to a notice. It sends the
 * host package name, the account id and a notice id taken from shared extra parameters.
 */
package com.huawei.gamebox.buoy.sdk.net.bean;

import android.content.Context;

import com.huawei.gamebox.buoy.sdk.core.util.ConstantsHolder;
import com.huawei.gamebox.buoy.sdk.service.AccountHelper;

/**
 * Request asking whether the current account falls under the notice whose id is held in
 * ConstantsHolder.extraParams.
 */
public class NoticeUserValidReq extends StoreRequestBean {
    public static final String APIMETHOD = "client.gamebuoy.checkNoticeUser";
    public String accountId_;
    public String noticeId_;
    public String packageName_;

    public static NoticeUserValidReq newInstance(Context context) {
        NoticeUserValidReq req = new NoticeUserValidReq();
        req.packageName_ = context.getPackageName();
        req.method_ = APIMETHOD;
        req.accountId_ = AccountHelper.getAccountId();
        // This is read at build time, so the notice id must already be stored under "noticeId"
        // before newInstance is called.
        req.noticeId_ = ConstantsHolder.extraParams.get("noticeId");
        return req;
    }
}
