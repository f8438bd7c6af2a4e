/*
 * Intercepts navigation and page events in the quick-login dialog's WebView. A URL containing
 * "resultwap" ends the login: it is reported to QuickLoginManager and to the dialog's
 * reportResult, then the dialog is dismissed. "tel" links are blocked, and every other URL is
 * loaded in this same view. The page-start callback has the dialog's monitor show loading and
 * start its timeout, and the page-finish callback switches the monitor to polling and shows the
 * WebView. Load errors, and any exception in these callbacks, close the dialog.
 */
package com.huawei.hwid.openapi.quicklogin.ui.webdialog;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.huawei.hwid.openapi.quicklogin.QuickLoginManager;
import com.huawei.hwid.openapi.quicklogin.util.common.Logger;
import com.huawei.hwid.openapi.quicklogin.util.common.StringUtils;

/**
 * Webview认证页的操作监听
 */
class LoginWebViewClient extends WebViewClient {
    /**
     * Owning dialog; the callbacks reach its package-visible monitor and webView fields and call
     * its dismiss and reportResult.
     */
    final WebLoginDialog dialog;

    LoginWebViewClient (WebLoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean result = false;
        Logger.info("HwIDOpenSDK",
                "vist URL, baseUrl: " + StringUtils.anonymizeUrl(url));
        // Returning true marks the URL as handled, so the phone link is never opened.
        if (url != null && url.trim().startsWith("tel")) {
            // 禁止跳转电话
            Logger.info("HwIDOpenSDK", "shouldOverrideUrlLoading");
            result = true;
        }
        else {
            if (url != null && url.contains("resultwap")) {
                // 如果跳转url，不继续加载；直接返回结果给app
                if (url.contains("cancel")) {
                    QuickLoginManager.getInstance().onResult("cancel", null);
                    dialog.reportResult(true);
                }
                else if (url.contains("ok")) {
                    QuickLoginManager.getInstance().onResult("ok", null);
                    dialog.reportResult(false);
                }
                // Dismisses even when the URL contains neither word; in that case nothing is
                // passed to onResult or reportResult.
                dialog.dismiss();
                return true;
            }
            else {
                if (url != null) {
                    // Loading here and returning true keeps the navigation inside this WebView.
                    view.loadUrl(url);
                }
                result = true;
            }


        }
        return result;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        try {
            // 跳转url，不继续加载；直接返回结果给app
            if (url.contains("resultwap")) {
                if (url.contains("cancel")) {
                    QuickLoginManager.getInstance().onResult("cancel", null);
                    dialog.reportResult(true);
                }
                else if (url.contains("ok")) {
                    QuickLoginManager.getInstance().onResult("ok", null);
                    dialog.reportResult(false);
                }
                dialog.dismiss();
            }
            else {
                Logger.info("HwIDOpenSDK",
                        "Webview loading URL: " + StringUtils.anonymizeUrl(url));
                super.onPageStarted(view, url, favicon);
                // Cancels any running timers, shows the loading dialog and arms the 30-second
                // timeout.
                dialog.monitor.startMonitoring(view, dialog);
            }
        }
        catch (Exception ex) {
            Logger.info("HwIDOpenSDK", ex.toString(), ex);
            dialog.dismiss();
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description,
            String failingUrl) {
        try {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Any load error is reported to the app as a cancel.
            QuickLoginManager.getInstance().onResult("cancel", null);
            dialog.dismiss();
        }
        catch (Exception ex) {
            Logger.info("HwIDOpenSDK", ex.toString(), ex);
            dialog.dismiss();
        }
    }

    @SuppressLint("NewApi")
    @TargetApi(11)
    @Override
    public void onPageFinished(WebView view, String url) {
        try {
            super.onPageFinished(view, url);
            // Both timers are cancelled first, so the timeout only runs between page start and
            // page finish.
            dialog.monitor.startPolling(view);
            // The WebView is created invisible and only appears once a page has finished loading.
            dialog.webView.setVisibility(View.VISIBLE);
        }
        catch (Exception ex) {
            Logger.info("HwIDOpenSDK", ex.toString(), ex);
            dialog.dismiss();
        }
    }
}
