/*
 * Processes the reply to an access-token check for LoginManager. A null bundle or any thrown
 * exception reports a failed login with an empty name, and a failed request logs out before
 * reporting. A successful reply parses the returned user-info JSON and compares its user ID with
 * the stored "userInfo" and "userInfo_Default" records and the stored tokens. If they match, the
 * manager's token is marked valid; otherwise the new user info, token, expiry and user name are
 * saved and the result is reported. In both success cases, non-empty user info is also posted to
 * the caller's Handler as message 100.
 */
package com.huawei.hwid.openapi.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.hwid.openapi.OpenHwID;
import com.huawei.hwid.openapi.out.OutReturn;
import com.huawei.hwid.openapi.out.ResReqHandler;
import com.huawei.hwid.openapi.quicklogin.QuickLoginManager;
import com.huawei.hwid.openapi.quicklogin.util.common.Logger;
import com.huawei.hwid.openapi.core.TokenStore;
import com.huawei.hwid.openapi.tools.AccountPrefs;
import com.huawei.hwid.openapi.tools.CloudAccountTools;
import com.huawei.hwid.openapi.tools.DataUtils;

import java.util.HashMap;

/**
 * Built per request with the token being checked, so the reply can be compared against that exact
 * token.
 */
class LoginResponseHandler extends ResReqHandler {
    final String accessToken;

    final Handler handler;

    final LoginManager manager;

    LoginResponseHandler(LoginManager manager, String accessToken,
            Handler handler) {
        super();
        this.manager = manager;
        this.accessToken = accessToken;
        this.handler = handler;
    }

    /**
     * Runs the whole flow inside one try so that any failure ends in a notifyLoginResult call with
     * a null bundle.
     */
    @Override
    public void onComplete(Bundle bundle) {
        try {
            if (null == bundle) {
                LoginManager.notifyLoginResult(manager,
                                                         null, "");
            } else if (OutReturn.isRequestSuccess(bundle)) {
                Logger.info("HwIDOpenSDK",
                                   "asyncLogin onComplete success!");
                String userinfo = OutReturn.getRetContent(bundle);
                // If the reply cannot be turned into a map, the map.get call below throws and
                // control falls to the catch block. A missing key yields the text "null" through
                // String.valueOf rather than a null reference.
                HashMap map = DataUtils.jsonToMap(userinfo);
                String name = String.valueOf(map.get("userName"));
                String newUserId = String.valueOf(map.get("userID"));
                // Stays empty when no "userInfo" is stored or it does not parse, and an empty
                // value always forces the save-and-notify branch below.
                String oldUserId = "";
                String oldUserInfo = AccountPrefs.getString(
                                                                this.manager.context
                                                                        .getApplicationContext(),
                                                                "userInfo", "");
                if (!"".equals(oldUserInfo)) {
                    HashMap oldMap = DataUtils
                            .jsonToMap(oldUserInfo);
                    if (null != oldMap) {
                        oldUserId = String.valueOf(oldMap
                                .get("userID"));
                    }
                }
                // Read before the new info may overwrite "userInfo_Default", so the comparison
                // below uses the previously stored default account.
                String defaultUserId = "";
                String defaultUserInfo = AccountPrefs.getString(
                                                                this.manager.context
                                                                        .getApplicationContext(),
                                                                "userInfo_Default", "");
                if (!"".equals(defaultUserInfo)) {
                    HashMap defaultMap = DataUtils
                            .jsonToMap(defaultUserInfo);
                    if (null != defaultMap) {
                        defaultUserId = String.valueOf(defaultMap
                                .get("userID"));
                    }
                }
                // The flag is set by TokenCheckTask when the default user info had no token.
                if (this.manager.storeDefaultUser) {
                    AccountPrefs.putString(this.manager.context,
                                                 "userInfo_Default", userinfo);
                }
                // Fetched for the quick-login app ID and scope; the check below only tests that it
                // is non-empty.
                String oldAccessToken = OpenHwID
                        .getAccessToken(this.manager.context
                                .getApplicationContext(), QuickLoginManager.getInstance()
                                .getAppId(), null, QuickLoginManager.getInstance().getScope());
                String defaultAccessToken = OpenHwID
                        .getAccessToken(this.manager.context,
                                        QuickLoginManager.getInstance().getAppId(),
                                        "default", null);
                // The stored session is kept only when the same default account still holds this token
                if ((!"".equals(oldUserId))
                        && (!"".equals(oldAccessToken))
                        && (CloudAccountTools
                                .isHwIdInstalled(this.manager.context.getApplicationContext()))
                        && (!"".equals(defaultAccessToken))
                        && (defaultUserId.equals(newUserId))
                        && (defaultAccessToken.equals(this.accessToken))) {
                    // On this path nothing is saved and no login result is reported here; only the
                    // message below reaches the handler.
                    this.manager.accessTokenValid = true;
                } else {
                    if (!"".equals(oldUserId)) {
                        Logger.info("HwIDOpenSDK",
                                           "oldUserId is not equal newUserId,show hints");
                    }

                    // Replaces the stored user record, token, expiry and per-app user name with
                    // those from this reply, in that order, before reporting.
                    this.manager.saveUserInfo(userinfo);
                    OpenHwID
                            .storeAccessToken(this.manager.context,
                                              QuickLoginManager.getInstance().getAppId(),
                                              null,
                                              this.accessToken, null);
                    TokenStore
                            .saveValue(this.manager.context, QuickLoginManager.getInstance().getAppId(),
                                        "expire", OutReturn.getExpireIn(bundle));
                    // The key is the app ID with "userName" appended, so each app ID keeps its own
                    // stored name.
                    AccountPrefs.putString(this.manager.context,
                                                 QuickLoginManager.getInstance().getAppId() + "userName", name);
                    // Re-reads the token that was just stored, using the scope, and adds it to the
                    // parsed map under "accesstoken".
                    map.put("accesstoken", OpenHwID
                            .getAccessToken(this.manager.context
                                    .getApplicationContext(),
                                    QuickLoginManager.getInstance().getAppId(), null, QuickLoginManager
                                            .getInstance().getScope()));
                    LoginManager.notifyLoginResult(
                                                             this.manager, bundle, name);
                }
                // Runs after either success branch, so the handler gets the JSON even when the
                // stored session was kept.
                if (!TextUtils.isEmpty(userinfo)) {
                    Logger.debug("HwIDOpenSDK",
                                       "asyncLogin userInfo not empty.");
                    Message msg = new Message();
                    Bundle data = new Bundle();
                    data.putString("userInfo", userinfo);
                    msg.setData(data);
                    // Receivers tell this user-info message apart by what == 100 and read the JSON
                    // under the "userInfo" key.
                    msg.what = 100;
                    this.handler.sendMessage(msg);
                }
            } else {

                Logger.info("HwIDOpenSDK",
                                   "CheckAccessToken failed, logout.");
                // Clears the session before reporting, so the callback runs against a logged-out
                // state.
                this.manager.logout();
                LoginManager.notifyLoginResult(
                                                         this.manager, bundle, "");
            }
        } catch (Exception e) {
            // Catches every exception type, including JSON parsing and preference failures, and
            // reports the same way as a null bundle.
            Logger.info("HwIDOpenSDK", e.toString(), e);
            LoginManager.notifyLoginResult(manager,
                                                     null, "");
        }
    }
}
