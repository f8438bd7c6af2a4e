/*
 * Ends the dialog activity on dismissal: it marks the countdown over, drops every pending handler
 * message so no tick relabels or clicks afterwards, and finishes.
 */
package com.huawei.gamebox.buoy.sdk.activity;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnDismissListener
{
    private BaseDialogActivity activity;
    
    DialogDismissListener(BaseDialogActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public final void onDismiss(DialogInterface dialog)
    {
        activity.timeOut = -1;
        // 移除所有消息
        activity.handler.removeCallbacksAndMessages(null);
        activity.finish();
    }
}
