/*
 * Runs on the Timer's thread and forwards a tick as message code 1000 to the view's blinkHandler,
 * so handling happens on that handler's thread.
 */
package com.huawei.gamebox.buoy.sdk.widget;

import android.os.Message;

import java.util.TimerTask;

final class RefreshTimerTask extends TimerTask {

    private FloatWindowSVidView view;

    RefreshTimerTask(FloatWindowSVidView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        Message message = new Message();
        message.what = 1000;
        view.blinkHandler.sendMessage(message);
    }
}
