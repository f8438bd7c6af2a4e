package com.huawei.hwid.openapi.session;

import android.os.Handler;

import com.huawei.hwid.openapi.out.ResReqHandler;

/**
 * One tmpST fetch: the handler that gets message 200 with the session, the fetched tmpST, the
 * error code and the caller told about a failure.
 */
public class AuthSession {

    public Handler handler;

    public String tmpSt;

    /**
     * Stays 0, and tmpSt stays null, until the fetch sets them.
     */
    public int errorCode;

    public ResReqHandler reqHandler;

    public AuthSession(Handler handler, ResReqHandler reqHandler) {
        this.handler = handler;
        this.reqHandler = reqHandler;
    }
}
