/*
 * Routes the dialog's cancel and confirm presses to the listener set on BaseDialogActivity, when
 * there is one, and then finishes the activity either way.
 */
package com.huawei.gamebox.buoy.sdk.activity;

import android.view.View;

import com.huawei.gamebox.buoy.sdk.widget.DialogActionListener;

final class DialogButtonListener implements DialogActionListener
{
    private BaseDialogActivity activity;
    
    DialogButtonListener(BaseDialogActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public final void performCancel(View cancel)
    {
        // Read at press time, so a listener set after the dialog opened still receives the press.
        if(BaseDialogActivity.dialogListener != null)
        {
            BaseDialogActivity.dialogListener.performCancel(cancel);
        }
        activity.finish();
    }
    
    @Override
    public final void performConfirm(View ok)
    {
        if(BaseDialogActivity.dialogListener != null)
        {
            BaseDialogActivity.dialogListener.performConfirm(ok);
        }
        activity.finish();
    }
}
