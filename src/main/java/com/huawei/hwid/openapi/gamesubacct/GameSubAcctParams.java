/*
 * Starts entry into one of the owner's game accounts by posting a GameAcctAuth form to the API
 * server. The reply goes to an AuthGameSubAcctRequestHandler built around this object.
 * enterSubAccount fills the three package-visible fields before the request is sent, so the
 * handler can read the context, the caller's result handler and the app id when the reply arrives.
 */
package com.huawei.hwid.openapi.gamesubacct;

import android.content.Context;

import com.huawei.hwid.openapi.config.ServerUrls;
import com.huawei.hwid.openapi.core.RequestExecutor;
import com.huawei.hwid.openapi.out.ResReqHandler;
import com.huawei.hwid.openapi.quicklogin.request.Request;

/**
 * Enters one of the owner's game accounts: rest.php GameAcctAuth gives an ssoST for it, which
 * AuthGameSubAcctRequestHandler exchanges for the account's access token.
 */
public class GameSubAcctParams {

    Context context;

    ResReqHandler handler;

    String clientId;

    public void enterSubAccount(Context ctx, String accessToken, String ownerUserId, String appId,
            String subUserId, String packageName, ResReqHandler resultHandler) {
        this.context = ctx;
        this.handler = resultHandler;
        this.clientId = appId;
        Request request = new Request(ServerUrls.apiUrl)
                .addParam("nsp_svc", "GameAcctAuth")
                .addParam("access_token", accessToken)
                .addParam("ownerUserID", ownerUserId)
                .addParam("appID", appId)
                .addParam("subUserID", subUserId)
                .addParam("packageName", packageName);
        // A second call on the same instance overwrites the fields that the first call's handler
        // reads.
        RequestExecutor.execute(ctx, request, new AuthGameSubAcctRequestHandler(this));
    }
}
