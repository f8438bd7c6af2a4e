/*
 * Runs the dialog countdown by reposting message 111 to itself every second while
 * BaseDialogActivity.timeOut stays at zero or above.
 */
package com.huawei.gamebox.buoy.sdk.activity;

import android.os.Handler;
import android.os.Message;

import com.huawei.gamebox.buoy.sdk.widget.DialogButton;

/**
 * 倒计时结束后自动点击取消按钮
 */
final class DialogHandler extends Handler
{
    private BaseDialogActivity activity;
    
    DialogHandler(BaseDialogActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public final void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        // Messages for a finishing activity are ignored, so a tick already queued does nothing
        // once the activity closes.
        if(msg.what == 111 && activity != null && !activity.isFinishing())
        {
            activity.timeOut--;
            if(activity.timeOut >= 0)
            {
                activity.dialog.setButtonText(DialogButton.CANCEL,
                        activity.cancelText + "(" + activity.timeOut + ")");
                sendEmptyMessageDelayed(111, 1000);
            }
            else
            {
                // Reached on the tick after the label showed (0); performClick fires the same
                // click a user press would.
                activity.dialog.cancelButton.performClick();
            }
        }
    }
}
