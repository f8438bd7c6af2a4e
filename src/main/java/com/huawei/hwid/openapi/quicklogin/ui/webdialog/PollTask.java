/*
 * Checks on each timer tick whether the page in the web view has finished loading. Once it has, it
 * hides the loading dialog and cancels the monitor's timers.
 */
package com.huawei.hwid.openapi.quicklogin.ui.webdialog;

import android.webkit.WebView;

import java.util.TimerTask;

/**
 * Polls the page's progress; at 100 it hides the loading dialog and stops the timers.
 */
class PollTask extends TimerTask {

    final WebViewMonitor monitor;

    final WebView webView;

    PollTask(WebViewMonitor monitor, WebView webView) {
        this.monitor = monitor;
        this.webView = webView;
    }

    @Override
    public void run() {
        // The timer runs on its own thread, so the check is posted to the monitor's handler,
        // because WebView methods are meant to be called on the view's own thread.
        monitor.handler.post(new Runnable() {
            @Override
            public void run() {
                // Below 100 nothing happens, and the next tick checks again.
                if (webView.getProgress() == 100) {
                    monitor.loadingDialog.dismiss();
                    monitor.cancelTimers();
                }
            }
        });
    }
}
