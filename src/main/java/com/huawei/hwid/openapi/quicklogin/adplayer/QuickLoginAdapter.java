/*
 * Base for quick-login flows run on behalf of an Activity. authorize and authorizeWithToken hand
 * the caller's handler straight to the SDK. exchangeAccessToken instead shows a loading dialog,
 * files a start event and routes the reply through ExchangeTokenHandler, which calls back into
 * reportLoginResult, finishes the caller's handler and messages uiHandler. The dialog is kept in a
 * field so dismissLoadingDialog can close it later.
 */
package com.huawei.hwid.openapi.quicklogin.adplayer;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;

import com.huawei.hwid.openapi.OpenHwID;
import com.huawei.hwid.openapi.auth.AuthClient;
import com.huawei.hwid.openapi.config.AuthRequest;
import com.huawei.hwid.openapi.out.OutReturn;
import com.huawei.hwid.openapi.out.ResReqHandler;
import com.huawei.hwid.openapi.quicklogin.datatype.ReportData;
import com.huawei.hwid.openapi.quicklogin.util.report.EventReporter;
import com.huawei.hwid.openapi.quicklogin.util.common.Logger;
import com.huawei.hwid.openapi.quicklogin.util.common.MessageStore;
import com.huawei.hwid.openapi.quicklogin.ui.webdialog.LoadingDialog;

public abstract class QuickLoginAdapter {

    /**
     * Package-private so ExchangeTokenHandler can post to it.
     */
    Handler uiHandler;
    protected String clientId;
    protected ResReqHandler handler;
    private LoadingDialog loadingDialog;

    public QuickLoginAdapter(String clientId, ResReqHandler handler) {
        this.clientId = clientId;
        this.handler = handler;
        // Created only when the constructing thread has a Looper; otherwise uiHandler stays null
        // and ExchangeTokenHandler skips its message.
        if (Looper.myLooper() != null) {
            uiHandler = new UiHandler(this);
        } else {
            uiHandler = null;
        }
    }

    /**
     * Empty hook that subclasses may override; the base class does nothing with the result.
     */
    public void onAuthResult(Activity activity, Bundle result) {

    }

    public void authorize(final Activity activity) {
        OpenHwID.authorize(activity, "https://www.vendor.example/auth/account", this.handler, clientId, null);
    }

    /**
     * 使用token发起授权
     */
    public void authorizeWithToken(final Activity activity, String authorizeString) {
        // The authorize string goes into the request as a token, and the outcome reaches the
        // caller's handler directly, with no event reporting here.
        AuthRequest request = new AuthRequest(activity, this.handler, clientId, null, null, "https://www.vendor.example/auth/account", null, null, null, null, null, 0, authorizeString, null);
        AuthClient.authorizeRequest(request);

    }

    /**
     * 上报操作结果
     */
    void reportLoginResult(Activity activity, Bundle param) {
        // The same outcome is filed twice: once under event type "4", which pairs with the start
        // event filed in exchangeAccessToken, and once under "102".
        ReportData authData = new ReportData(activity.getApplicationContext(), "4");
        fillAndReportEvent(activity, param, authData);

        ReportData exchData = new ReportData(activity.getApplicationContext(), "102");
        fillAndReportEvent(activity, param, exchData);
    }

    private void fillAndReportEvent(Activity activity, Bundle param, ReportData reportData) {
        reportData.setTimestamp(System.currentTimeMillis());
        // A success clears the return code, and a failure records the bundle's numeric code as
        // text. A null bundle is still reported as an error with a fixed code string.
        if (param != null) {
            if (OutReturn.isRequestSuccess(param)) {
                reportData.setRetCode("");
                reportData.setResult("success");
            } else {
                reportData.setRetCode(String.valueOf(OutReturn.getRetCode(param)));
                reportData.setResult("error");
            }
        } else {
            reportData.setResult("error");
            reportData.setRetCode("0123456789");
        }

        reportData.setUserState("no_user");

        EventReporter.getInstance().reportResult(activity.getApplicationContext(), reportData);
    }

    protected void exchangeAccessToken(final Activity activity, String authorizeString) {
        Logger.debug("HwIDOpenSDKBaseAdapter", "come into exchangeAT");

        //change token
        showLoadingDialog(activity);
        ReportData reportData = new ReportData(activity.getApplicationContext(), "4");
        EventReporter.getInstance().reportStart(activity.getApplicationContext(), reportData);
        OpenHwID.changSTToAT(activity, "https://www.vendor.example/auth/account", "oob", new ExchangeTokenHandler(this, activity), clientId, authorizeString, null);
    }

    private void showLoadingDialog(final Activity activity) {
        loadingDialog = new LoadingDialog(activity, null);
        // Android requires window features to be requested before the dialog's content is created,
        // so this must come before show.
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setMessage(MessageStore.getMessage(10100));
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setOnCancelListener(new DismissCancelListener());

        loadingDialog.show();
    }

    final void dismissLoadingDialog() {
        // Does nothing when no dialog was ever shown or it is already closed, so repeated calls
        // are harmless.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
