package com.huawei.gamebox.buoy.sdk.widget;

/**
 * Positions of the three BaseDialog buttons.
 */
public final class DialogButton {
    /**
     * These are the same values as the platform's DialogInterface button constants.
     */
    public static final int CONFIRM = -1;
    public static final int CANCEL = -2;
    public static final int THIRD = -3;
}
