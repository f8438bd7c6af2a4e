package com.huawei.hwid.openapi.config;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.huawei.hwid.openapi.out.ResReqHandler;

/**
 * Parameters of one OAuth authorize request (the login page dialog).
 */
public class AuthRequest {

    public Activity activity;

    public ResReqHandler reqHandler;

    public String clientId;

    public String redirectUri;

    public String scope;

    /** a view shown by the caller while pages load; when set, no loading dialog is shown */
    public View customLoading;

    /** a service ticket the login page signs in with, null for a login by the user */
    public String token;

    public AuthRequest(Activity activity, ResReqHandler reqHandler, String clientId, String redirectUri,
            String responseType, String scope, String state, String display, String deviceId,
            String deviceType, View customLoading, int loginType, String token, Bundle extras) {
        this.activity = activity;
        this.reqHandler = reqHandler;
        this.clientId = clientId;
        // A null redirect uri is sent as "oob".
        this.redirectUri = redirectUri == null ? "oob" : redirectUri;
        // clientId and scope may be null; DialogWebAuth sends them as empty values.
        this.scope = scope;
        this.customLoading = customLoading;
        this.token = token;
    }
}
