package com.huawei.hwid.openapi.quicklogin;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.hwid.openapi.auth.AuthClient;
import com.huawei.hwid.openapi.out.OutReturn;
import com.huawei.hwid.openapi.out.ResReqHandler;
import com.huawei.hwid.openapi.quicklogin.config.QuickLoginConfig;
import com.huawei.hwid.openapi.quicklogin.ui.webdialog.WebLoginDialog;
import com.huawei.hwid.openapi.session.AuthSession;

/**
 * Settings of the login session (app id, scope, which sub-account controls show) and the
 * quick-login page: a tmpST for the signed-in account, then the page, whose result goes to the
 * caller's handler.
 */
public class QuickLoginManager {

    /** result code of a quick-login page the user cancelled */
    public static final int RESULT_CANCEL = 2;

    /**
     * Created eagerly; its settings last as long as the process.
     */
    private static QuickLoginManager instance = new QuickLoginManager();

    private String appId;

    /** the game may add sub-accounts from the footer and the "+" button */
    private boolean addAccountEnabled = true;

    /**
     * Only one quick login can be reported at a time: a new quickLogin replaces the handler that
     * onResult reports to.
     */
    private ResReqHandler resultHandler;

    public static QuickLoginManager getInstance() {
        return instance;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getScope() {
        return "https://www.vendor.example/auth/account";
    }

    /**
     * The footer and the "+" button follow the same flag.
     */
    public boolean isFooterEnabled() {
        return addAccountEnabled;
    }

    public boolean isAddAccountEnabled() {
        return addAccountEnabled;
    }

    /**
     * Opens the quick-login page for the phone number, signed in with a tmpST got for the access
     * token; the handler gets the page's result.
     */
    public void quickLogin(final Activity activity, final String accessToken, final String mobilePhone,
            ResReqHandler handler) {
        // Stored before the tmpST request, so that onResult reaches this call's handler.
        resultHandler = handler;
        AuthSession session = new AuthSession(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Only message 200, which carries the session with its tmpST, opens the page.
                if (msg.what == 200) {
                    AuthSession done = (AuthSession) msg.obj;
                    // appId is read when the message arrives, not when quickLogin was called. The
                    // query always ends with "&".
                    new WebLoginDialog(activity, QuickLoginConfig.loginUrl + "mobilephone=" + mobilePhone
                            + "&client_id=" + appId + "&tmpST=" + done.tmpSt + "&").show();
                }
            }
        }, handler);
        AuthClient.requestTmpSt(activity, accessToken, session);
    }

    /**
     * The quick-login page ended with "ok" or "cancel".
     */
    public void onResult(String result, Bundle data) {
        // When data is null, a new bundle still carries the retcode.
        Bundle bundle = data == null ? new Bundle() : data;
        if ("ok".equals(result)) {
            OutReturn.addSuccessCode(bundle);
        } else {
            // Any result other than "ok", a null result included, counts as cancel.
            OutReturn.addFailCode(bundle, RESULT_CANCEL);
        }
        // Precondition: quickLogin has already run, so resultHandler is set.
        resultHandler.finish(bundle);
    }
}
