/*
 * Confirm handler with no action, used where a notice dialog needs a listener but confirming
 * should do nothing.
 */
package com.huawei.gamebox.buoy.sdk.service.topnotice;

import com.huawei.gamebox.buoy.sdk.widget.NoticeDialogListener;

final class EmptyDialogListener
        implements NoticeDialogListener {
    /**
     * 方法具体实现，为空
     */
    @Override
    public final void onConfirm() {
    }
}
