/*
 * Decides how to resume a session from the default user info. If that info holds a non-empty
 * "accesstoken", the manager checks the token. If the token is missing, it sets storeDefaultUser,
 * which LoginResponseHandler reads when saving "userInfo_Default", and then starts a fresh login.
 * When the user info is null or empty, it does nothing.
 */
package com.huawei.hwid.openapi.login;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.huawei.hwid.openapi.OpenHwID;
import com.huawei.hwid.openapi.quicklogin.util.common.Logger;

import java.util.HashMap;

class TokenCheckTask implements Runnable {
    final Activity activity;

    final Handler handler;

    final LoginManager manager;

    TokenCheckTask(LoginManager manager, Activity activity, Handler handler) {
        super();
        this.manager  = manager;
        this.activity = activity;
        this.handler  = handler;
    }

    @Override
    public void run() {
        HashMap      userinfo    = OpenHwID.getDefaultUserInfo();
        if (null != userinfo && !userinfo.isEmpty()) {
            String accessToken = (String) userinfo
                    .get("accesstoken");
            if (!TextUtils.isEmpty(accessToken)) {
                Logger.debug("HwIDOpenSDK",
                                   "accessToken exists.");
                this.manager.checkAccessToken(this.activity, accessToken,
                                                this.handler);
            } else {
                Logger.debug("HwIDOpenSDK",
                                   "accessToken isEmpty.");
                // Must be set before startLogin so the flag is already in place when the login
                // flow runs.
                this.manager.storeDefaultUser = true;
                this.manager.startLogin(this.activity,
                                                  this.handler);
            }
        }
    }

}
