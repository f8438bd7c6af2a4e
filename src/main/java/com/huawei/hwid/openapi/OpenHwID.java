package com.huawei.hwid.openapi;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.hwid.openapi.auth.AuthClient;
import com.huawei.hwid.openapi.auth.DialogSwitcher;
import com.huawei.hwid.openapi.config.AuthRequest;
import com.huawei.hwid.openapi.config.ServerUrls;
import com.huawei.hwid.openapi.core.RequestExecutor;
import com.huawei.hwid.openapi.core.TokenStore;
import com.huawei.hwid.openapi.gamesubacct.GetUserInfoRequest;
import com.huawei.hwid.openapi.login.LoginManager;
import com.huawei.hwid.openapi.out.IHwIDCallBack;
import com.huawei.hwid.openapi.out.ResReqHandler;
import com.huawei.hwid.openapi.quicklogin.QuickLoginManager;
import com.huawei.hwid.openapi.quicklogin.request.Request;
import com.huawei.hwid.openapi.quicklogin.util.common.Logger;
import com.huawei.hwid.openapi.tools.AccountPrefs;
import com.huawei.hwid.openapi.tools.DataUtils;
import com.huawei.hwid.openapi.tools.encrypt.HwIDSecret;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Entry of the account SDK: the login proxy (explicit login, its result encrypted with
 * HwIDSecret), the silent login, the stored user and tokens, and the token requests.
 */
public class OpenHwID {

    /**
     * This static state is set by setLoginProxy or asyncLogin and cleared by releaseResouce, and
     * the Activity is held until then.
     */
    private static Context context;

    private static Activity activity;

    private static IHwIDCallBack loginProxy;

    private static LoginManager loginManager;

    /**
     * Must run before login, which reads the activity and loginManager set here and otherwise
     * throws a NullPointerException.
     */
    public static void setLoginProxy(Activity act, String appId, IHwIDCallBack callBack, Bundle bundle) {
        context = act;
        activity = act;
        loginProxy = callBack;
        loginManager = new LoginManager(act);
        QuickLoginManager.getInstance().setAppId(appId);
    }

    /**
     * Explicit login. With an owner account already stored, the game account switch dialog
     * opens; otherwise the login page does, and the account's user info follows.
     */
    public static void login(Bundle bundle) {
        String defaultToken = getAccessToken(context, QuickLoginManager.getInstance().getAppId(), "default", null);
        if ("".equals(defaultToken)) {
            loginManager.storeDefaultUser = true;
            // The handler is bound to the main looper, so results arrive on the main thread
            // whichever thread calls login.
            loginManager.startLogin(activity, new Handler(Looper.getMainLooper()));
        } else {
            new DialogSwitcher(activity).start();
        }
    }

    /**
     * Silent login: checks the stored owner account's token; the callback gets its user info as
     * plain JSON.
     */
    public static void asyncLogin(Activity act, final IHwIDCallBack callBack) {
        context = act;
        activity = act;
        if (loginManager == null) {
            loginManager = new LoginManager(act);
        }
        loginManager.asyncLogin(act, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Only what 100 is handled; other messages are dropped without calling the
                // callback.
                if (msg.what == 100) {
                    callBack.onUserInfo(msg.getData().getString("userInfo"));
                }
            }
        });
    }

    /**
     * The stored owner account's user info plus its token under "accesstoken"; empty when no
     * owner account is stored, null before any login call.
     */
    public static HashMap<String, String> getDefaultUserInfo() {
        // Before setLoginProxy or asyncLogin, or after releaseResouce, there is no context to read
        // from.
        if (context == null) {
            return null;
        }
        HashMap<String, String> result = new HashMap<String, String>();
        HashMap map = DataUtils.jsonToMap(AccountPrefs.getString(context, "userInfo_Default", ""));
        // An empty stored map gives a result without "accesstoken", so AccountHelper returns null
        // for the token.
        if (!map.isEmpty()) {
            for (Iterator it = map.entrySet().iterator(); it.hasNext();) {
                Map.Entry entry = (Map.Entry) it.next();
                // Keys and values become text through String.valueOf, so a null value becomes
                // "null".
                result.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
            }
            // The token is read from the owner slot, not from the stored user info.
            result.put("accesstoken", getAccessToken(context, QuickLoginManager.getInstance().getAppId(), "default", null));
        }
        return result;
    }

    public static void releaseResouce() {
        context = null;
        activity = null;
        loginProxy = null;
        loginManager = null;
    }

    /**
     * Hands a login result to the login proxy, encrypted with HwIDSecret.
     */
    public static void notifyLoginProxy(HashMap map) {
        // Without a proxy, for example after releaseResouce, the result is dropped.
        if (loginProxy == null) {
            return;
        }
        try {
            loginProxy.onUserInfo(HwIDSecret.encrypt(context, DataUtils.mapToJson(map)));
        } catch (Exception e) {
            Logger.error("HwIDOpenSDK", "encrypt login result: " + e.toString());
        }
    }

    public static void authorize(Activity act, String scope, ResReqHandler handler, String clientId, Bundle bundle) {
        AuthClient.authorizeRequest(new AuthRequest(act, handler, clientId, null, null, scope,
                null, null, null, null, null, 0, null, bundle));
    }

    public static void changSTToAT(Context ctx, String scope, String redirect, ResReqHandler handler,
            String clientId, String st, Bundle bundle) {
        // Posts grant_type sso_st with st to tokenUrl; the reply goes to handler.
        RequestExecutor.execute(ctx, new Request(ServerUrls.tokenUrl).addParam("grant_type", "sso_st")
                .addParam("client_id", clientId).addParam("scope", scope)
                .addParam("redirect_uri", redirect).addParam("st", st), handler);
    }

    public static void changTmpSTToAT(Context ctx, String scope, String redirect, ResReqHandler handler,
            String clientId, String tmpSt, Bundle bundle) {
        // Same as changSTToAT except that grant_type is tmp_st; the value still goes under the
        // "st" parameter.
        RequestExecutor.execute(ctx, new Request(ServerUrls.tokenUrl).addParam("grant_type", "tmp_st")
                .addParam("client_id", clientId).addParam("scope", scope)
                .addParam("redirect_uri", redirect).addParam("st", tmpSt), handler);
    }

    /**
     * The token stored for the app id and slot (null = current account, "default" = owner
     * account); "" when none is stored. The scope is not part of the key.
     */
    public static String getAccessToken(Context ctx, String appId, String slot, String scope) {
        return TokenStore.getAccessToken(ctx, appId, slot, null);
    }

    public static void storeAccessToken(Context ctx, String appId, String slot, String token, Bundle bundle) {
        TokenStore.storeAccessToken(ctx, appId, slot, token);
    }

    public static void userInfoRequest(Context ctx, ResReqHandler handler, String accessToken) {
        RequestExecutor.execute(ctx, new GetUserInfoRequest(accessToken), handler);
    }
}
