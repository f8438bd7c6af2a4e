package com.huawei.hwid.openapi.auth;

import android.app.Dialog;

import java.util.TimerTask;

/**
 * Runs when the authorize page has not loaded in time and hands the check to the UI thread.
 */
class TimeoutCheckTask extends TimerTask {

    final WebViewMonitor monitor;

    final Dialog dialog;

    TimeoutCheckTask(WebViewMonitor monitor, Dialog dialog) {
        this.monitor = monitor;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // The check touches dialogs, so it runs on the UI thread. WebTimeoutChecker reads monitor
        // and dialog through this task.
        monitor.uiHandler.post(new WebTimeoutChecker(this));
    }
}
