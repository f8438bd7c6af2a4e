/*
 * Runs when the async account login returns user info. It stores the access token on the SDK and
 * refreshes user messages and red points for the activity kept by TopNoticeManager. It then passes
 * the raw user info to showAsyncLoginNotice, which parses out the user name.
 */
package com.huawei.gamebox.buoy.sdk.service.topnotice;

import com.huawei.gamebox.buoy.sdk.impl.BuoyOpenSDK;
import com.huawei.gamebox.buoy.sdk.service.AccountHelper;
import com.huawei.gamebox.buoy.sdk.service.UserMsgManager;
import com.huawei.hwid.openapi.out.IHwIDCallBack;

final class LoginCallback
        implements IHwIDCallBack {
    private TopNoticeManager noticeHost;

    LoginCallback(TopNoticeManager host) {
        this.noticeHost = host;
    }

    @Override
    public final void onUserInfo(String userInfo) {
        BuoyOpenSDK.getIntance().accessToken = AccountHelper.getAccessToken();
        UserMsgManager.requestUserMsg(noticeHost.activity);
        UserMsgManager.refreshRedPoints(noticeHost.activity);
        TopNoticeManager.getInstance();
        TopNoticeManager.showAsyncLoginNotice(noticeHost.activity, userInfo);
    }
}
