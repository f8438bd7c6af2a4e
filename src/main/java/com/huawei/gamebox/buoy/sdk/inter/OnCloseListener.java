package com.huawei.gamebox.buoy.sdk.inter;

/**
 * Implemented by the activity that hosts a web page fragment.
 */
public interface OnCloseListener {
    /**
     * These two calls are how a web page fragment reaches its hosting activity.
     */
    void onClose();

    void onConfirm();
}
