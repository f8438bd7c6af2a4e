/*
 * Finishes the NoticeActivity given at construction whenever the view it is attached to is
 * clicked.
 */
package com.huawei.gamebox.buoy.sdk.activity;

import android.view.View;

/**
 * "Back to game": closes the notice page.
 */
final class BackGameClickListener implements View.OnClickListener
{
    private NoticeActivity activity;
    
    BackGameClickListener(NoticeActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View v)
    {
        activity.finish();
    }
}
