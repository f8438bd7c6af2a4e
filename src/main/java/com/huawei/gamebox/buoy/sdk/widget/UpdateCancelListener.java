/*
 * Cancel button handler for UpdateDialog. It dismisses the dialog, then runs cancelCallback, and a
 * null cancelCallback makes the click throw.
 */
package com.huawei.gamebox.buoy.sdk.widget;

import android.view.View;

final class UpdateCancelListener implements View.OnClickListener {
    private UpdateDialog dialog;
    
    UpdateCancelListener(UpdateDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public final void onClick(View v) {
        dialog.self.dismiss();
        dialog.cancelCallback.onUpdateAction();
    }
    
}
