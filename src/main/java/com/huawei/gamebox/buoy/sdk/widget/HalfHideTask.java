package com.huawei.gamebox.buoy.sdk.widget;

/**
 * Half-hides the small view again after a pause.
 */
final class HalfHideTask implements Runnable {

    private FloatWindowSmallView view;

    HalfHideTask(FloatWindowSmallView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        // The half-hide itself is rotateSmallIcon; this task only defers it.
        FloatWindowSmallView.rotateSmallIcon(view);
    }
}
