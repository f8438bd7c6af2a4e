package com.huawei.hwid.openapi.quicklogin.request.handler.listener;

import android.os.Bundle;

import com.huawei.hwid.openapi.quicklogin.request.Request;

/**
 * Result of a Request: onComplete with the reply bundle, onError when no reply came.
 */
public interface RequestCallback {
    void onComplete(Request request, Bundle values);

    /**
     * values then holds the NET_ERROR retcode and the exception text as err_info.
     */
    void onError(Request request, Bundle values);
}
