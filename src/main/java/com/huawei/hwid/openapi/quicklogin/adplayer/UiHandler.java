package com.huawei.hwid.openapi.quicklogin.adplayer;

import android.os.Handler;
import android.os.Message;

/**
 * Message 2: the token exchange is over, the adapter's loading dialog goes.
 */
class UiHandler extends Handler {

    final QuickLoginAdapter adapter;

    /**
     * Uses the creating thread's looper, so it must be created on a thread that has one.
     */
    UiHandler(QuickLoginAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 2) {
            adapter.dismissLoadingDialog();
        }
    }
}
