package com.huawei.hwid.openapi.login;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.huawei.hwid.openapi.OpenHwID;
import com.huawei.hwid.openapi.asyncauth.AsyncAuthHandler;
import com.huawei.hwid.openapi.callback.TokenCallback;
import com.huawei.hwid.openapi.out.OutReturn;
import com.huawei.hwid.openapi.quicklogin.QuickLoginManager;
import com.huawei.hwid.openapi.tools.AccountPrefs;
import com.huawei.hwid.openapi.tools.DataUtils;

import java.util.HashMap;

/**
 * Login of the owner account: the login page for a new token, the token check (user info) for a
 * stored one, and the stored session.
 */
public class LoginManager implements TokenCallback {

    final Activity context;

    /** the next user info is also stored as the owner account's ("userInfo_Default") */
    public boolean storeDefaultUser = false;

    /** the stored session was found valid; later checks go through UserInfoTask */
    boolean accessTokenValid = false;

    public LoginManager(Activity context) {
        this.context = context;
    }

    /**
     * Silent login: checks the stored owner account on the handler's thread.
     */
    public void asyncLogin(Activity activity, Handler handler) {
        // Posted rather than run here, so the check runs on the handler's thread after this call
        // returns.
        handler.post(new TokenCheckTask(this, activity, handler));
    }

    void checkAccessToken(Activity activity, String accessToken, Handler handler) {
        // Once the session has been found valid, the token is rechecked through UserInfoTask.
        // Until then a user info request decides, and its handler gets the token and the handler.
        if (accessTokenValid) {
            new UserInfoTask(this, accessToken, "asyncLogin", true).run();
        } else {
            OpenHwID.userInfoRequest(activity, new LoginResponseHandler(this, accessToken, handler), accessToken);
        }
    }

    public void startLogin(Activity activity, Handler handler) {
        // AsyncAuthHandler gets this manager as its TokenCallback, together with the caller's
        // handler.
        OpenHwID.authorize(activity, QuickLoginManager.getInstance().getScope(),
                new AsyncAuthHandler(activity, this, handler), QuickLoginManager.getInstance().getAppId(), null);
    }

    @Override
    public void onTokenReceived(Activity activity, String accessToken, Handler handler) {
        checkAccessToken(activity, accessToken, handler);
    }

    void saveUserInfo(String userInfo) {
        AccountPrefs.putString(context, "userInfo", userInfo);
    }

    /**
     * Drops the stored session: user info and the tokens of the account and the owner.
     */
    void logout() {
        // Slot null is the current account and slot "default" the owner account. Both tokens are
        // set to "", so later reads look the same as never stored.
        String appId = QuickLoginManager.getInstance().getAppId();
        AccountPrefs.putString(context, "userInfo", "");
        OpenHwID.storeAccessToken(context, appId, null, "", null);
        OpenHwID.storeAccessToken(context, appId, "default", "", null);
        // Reset so the next check goes through the user info request again.
        accessTokenValid = false;
    }

    /**
     * Tells the login proxy the result: the user info with loginStatus "1" and the account's
     * token, or loginStatus "0".
     */
    static void notifyLoginResult(LoginManager manager, Bundle bundle, String userName) {
        HashMap map;
        if (OutReturn.isRequestSuccess(bundle)) {
            // On success res_content holds the user info JSON. Its fields, plus loginStatus and
            // the stored token, make up the map.
            map = DataUtils.jsonToMap(OutReturn.getRetContent(bundle));
            map.put("loginStatus", "1");
            // The token comes from the current account's slot (null), not from the owner's
            // "default" slot.
            map.put("accesstoken", OpenHwID.getAccessToken(manager.context,
                    QuickLoginManager.getInstance().getAppId(), null, null));
        } else {
            map = new HashMap();
            // A failed check reports only loginStatus "0", with no user fields.
            map.put("loginStatus", "0");
        }
        OpenHwID.notifyLoginProxy(map);
    }
}
