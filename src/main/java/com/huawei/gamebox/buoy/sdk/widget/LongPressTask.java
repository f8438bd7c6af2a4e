package com.huawei.gamebox.buoy.sdk.widget;

/**
 * A long press on the small view: marks the tap as used, then starts screen recording.
 */
final class LongPressTask implements Runnable {

    private FloatWindowSmallView view;

    LongPressTask(FloatWindowSmallView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        // Marked first, so that lifting the finger afterwards is not also taken as a tap.
        FloatWindowSmallView.markClickConsumed(view);
        FloatWindowSmallView.startScreenRecord(view);
    }
}
