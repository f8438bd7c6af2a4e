package com.huawei.gamebox.buoy.sdk.widget;

/**
 * Told when the user confirms a NoticeDialog.
 */
public interface NoticeDialogListener {

    /**
     * Called on confirm only; the interface has no cancel callback.
     */
    void onConfirm();
}
