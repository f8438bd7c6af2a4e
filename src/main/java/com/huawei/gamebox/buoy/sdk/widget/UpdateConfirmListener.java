/*
 * Confirm button handler for UpdateDialog. It dismisses the dialog, then runs updateCallback, and
 * a null updateCallback makes the click throw.
 */
package com.huawei.gamebox.buoy.sdk.widget;

import android.view.View;

final class UpdateConfirmListener implements View.OnClickListener {
    private UpdateDialog dialog;
    
    
    UpdateConfirmListener(UpdateDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public final void onClick(View v) {
        dialog.self.dismiss();
        dialog.updateCallback.onUpdateAction();
    }
}
