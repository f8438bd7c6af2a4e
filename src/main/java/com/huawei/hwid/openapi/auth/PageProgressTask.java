/*
 * A timer task that moves to the UI thread through the monitor's handler, since the WebView is
 * read there; once the page reports progress 100 it hides the loading dialog, if there is one, and
 * cancels the monitor's timers.
 */
package com.huawei.hwid.openapi.auth;

import android.webkit.WebView;

import java.util.TimerTask;

/**
 * Polls the page's progress; at 100 it hides the loading dialog and stops the timers.
 */
class PageProgressTask extends TimerTask {

    final WebViewMonitor monitor;

    final WebView webView;

    PageProgressTask(WebViewMonitor monitor, WebView webView) {
        this.monitor = monitor;
        this.webView = webView;
    }

    @Override
    public void run() {
        monitor.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (webView.getProgress() == 100) {
                    if (monitor.loadingDialog != null) {
                        monitor.loadingDialog.dismiss();
                    }
                    monitor.cancelTimers();
                }
            }
        });
    }
}
