package com.huawei.hwid.openapi.auth;

import android.content.Context;

import com.huawei.hwid.openapi.config.AuthRequest;
import com.huawei.hwid.openapi.core.RequestExecutor;
import com.huawei.hwid.openapi.quicklogin.QuickLoginManager;
import com.huawei.hwid.openapi.quicklogin.config.QuickLoginConfig;
import com.huawei.hwid.openapi.quicklogin.request.Request;
import com.huawei.hwid.openapi.session.AuthSession;

/**
 * Starts the authorize page and the account server's tmpST call.
 */
public class AuthClient {

    /**
     * The dialog uses request.activity as its window owner, and the result reaches
     * request.reqHandler from DialogWebAuth.onRedirect.
     */
    public static void authorizeRequest(AuthRequest request) {
        new DialogWebAuth(request).show();
    }

    /**
     * Asks the account server for a tmpST of the account the access token belongs to; the
     * session's handler gets message 200 with it, or the session's caller an error.
     */
    public static void requestTmpSt(Context context, String accessToken, AuthSession session) {
        // The app id is read from the QuickLoginManager instance at call time, so it must already
        // be set when this runs.
        Request request = new Request(QuickLoginConfig.accountServerUrl)
                .addParam("reqType", "getTmpST")
                .addParam("access_token", accessToken)
                .addParam("appID", QuickLoginManager.getInstance().getAppId());
        RequestExecutor.execute(context, request, new TmpStResultHandler(session));
    }
}
