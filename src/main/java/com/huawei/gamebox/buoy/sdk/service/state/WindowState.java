package com.huawei.gamebox.buoy.sdk.service.state;

/**
 * Recording states of the screen video service, as ScreenVideoManager keeps them. RECORDING is
 * the indicator's name for STARTED.
 */
public final class WindowState {

    public static final int STOPPED = 0;

    public static final int STARTED = 1;

    public static final int PAUSED = 2;

    /**
     * An alias, not a fourth state: comparing with RECORDING is the same as comparing with
     * STARTED.
     */
    public static final int RECORDING = STARTED;

    private WindowState() {
    }
}
