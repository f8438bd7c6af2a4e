package com.huawei.gamebox.buoy.sdk.widget;

/**
 * Runs two update steps on the small view, in this order.
 */
final class SmallViewUpdateTask implements Runnable {

    private FloatWindowSmallView view;

    SmallViewUpdateTask(FloatWindowSmallView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        FloatWindowSmallView.markClickConsumed(view);
        FloatWindowSmallView.startScreenRecord(view);
    }
}
