package com.huawei.hwid.openapi.common;

import com.huawei.hwid.openapi.out.OutReturn;
import com.huawei.hwid.openapi.session.AuthSession;

/**
 * Tells the caller of an auth session that it failed, with the session's error code.
 */
public class AuthResultNotifier {

    public static void notifyResult(AuthSession session) {
        // The code comes from session.errorCode, so it must be set first; the message text is
        // always the same.
        session.reqHandler.finish(OutReturn.creatReturn(session.errorCode, "auth session failed"));
    }
}
