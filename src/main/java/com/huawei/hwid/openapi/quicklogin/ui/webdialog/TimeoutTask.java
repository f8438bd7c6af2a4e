package com.huawei.hwid.openapi.quicklogin.ui.webdialog;

import android.app.Dialog;

import java.util.TimerTask;

/**
 * Runs once when the page has not loaded in time: closes the dialog if the page is still loading.
 */
class TimeoutTask extends TimerTask {

    final WebViewMonitor monitor;

    final Dialog dialog;

    TimeoutTask(WebViewMonitor monitor, Dialog dialog) {
        this.monitor = monitor;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // Cancelled first, so the task never runs again, even on a repeating schedule.
        cancel();
        monitor.handler.post(new Runnable() {
            @Override
            public void run() {
                // A page that reached 100 in the meantime keeps its dialog open.
                if (monitor.webView.getProgress() < 100) {
                    monitor.dismissDialog(dialog);
                }
            }
        });
    }
}
