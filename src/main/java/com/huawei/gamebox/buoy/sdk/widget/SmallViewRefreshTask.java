package com.huawei.gamebox.buoy.sdk.widget;

/**
 * Runs one refresh step on the small view.
 */
final class SmallViewRefreshTask implements Runnable {

    private FloatWindowSmallView view;

    SmallViewRefreshTask(FloatWindowSmallView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        FloatWindowSmallView.rotateSmallIcon(view);
    }
}
