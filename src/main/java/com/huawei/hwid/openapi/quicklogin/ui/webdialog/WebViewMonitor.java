/*
 * Keeps two java.util.Timer slots for the login dialog: a timeout started when a page begins
 * loading and a poll started when it finishes. Starting either one first cancels both, so at most
 * one is ever active. TimeoutTask and PollTask are given this monitor and can use its fields.
 * dismissDialog cancels the timers, reports "cancel" to QuickLoginManager and closes the given
 * dialog.
 */
package com.huawei.hwid.openapi.quicklogin.ui.webdialog;

import android.app.Dialog;
import android.os.Handler;
import android.webkit.WebView;

import com.huawei.hwid.openapi.quicklogin.QuickLoginManager;
import com.huawei.hwid.openapi.quicklogin.util.common.Logger;

import java.util.Timer;

/**
 * 认证页操作监听类
 *   认证页超时取消操作
 *
 */
class WebViewMonitor {
    Timer timeoutTimer = null;

    Timer pollTimer = null;

    /**
     * Set only by startMonitoring; PollTask receives its view directly instead.
     */
    WebView webView = null;

    LoadingDialog loadingDialog = null;

    Handler handler = null;

    public WebViewMonitor(LoadingDialog loadingDialog, Handler handler) {
        this.loadingDialog = loadingDialog;
        this.handler = handler;
    }

    public void startMonitoring(WebView view, Dialog appDialog) {
        try {
            cancelTimers();
            // 显示等待动画画面
            if (loadingDialog != null && !loadingDialog.isShowing()) {
                loadingDialog.show();
            }

            // 启动认证超时监听

            /**
             * implements the resource synchronization timer to
             * monitor the web page action
             */
            timeoutTimer = new Timer();
            this.webView = view;
            TimeoutTask timeoutTask = new TimeoutTask(this, appDialog);
            // First run after 30000 ms, then repeating every 1 ms with fixed delay until
            // cancelTimers is called.
            timeoutTimer.schedule(timeoutTask, 30000L,
                    1L);
        }
        catch (Exception e) {
            Logger.info("HwIDOpenSDKWebViewMonitor", e.toString(), e);
            this.cancelTimers();
        }
    }

    public void startPolling(WebView view) {
        cancelTimers();
        pollTimer = new Timer();
        PollTask checkTask = new PollTask(this, view);
        // First run 100 ms after the page finishes, then every 1 ms until cancelled.
        pollTimer.schedule(checkTask, 100L, 1L);
    }

    public void cancelTimers() {
        // 停止认证页超时的监听
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            // purge drops the cancelled tasks. Nulling the field lets later calls skip this block,
            // so cancelTimers can be called any number of times.
            timeoutTimer.purge();
            timeoutTimer = null;
        }
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer.purge();
            pollTimer = null;
        }
    }

    /**
     * dismiss dialog
     */
    void dismissDialog(Dialog dialog) {
        try {
            // 停止计时器
            cancelTimers();

            // 取消不在有效期的认证
            QuickLoginManager.getInstance().onResult("cancel", null);
            // Throwable is caught so that a failure while closing is only logged.
            dialog.dismiss();
        }
        catch (Throwable ex) {
            Logger.info("HwIDOpenSDKWebViewMonitor", ex.toString(),
                    ex);
        }
    }
}
