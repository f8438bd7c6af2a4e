/*
 * Ok button handler: dismisses the notice dialog, then runs its confirm callback. A null callback
 * makes the click throw.
 */
package com.huawei.gamebox.buoy.sdk.widget;

import android.view.View;

final class NoticeOkListener implements View.OnClickListener {
    private NoticeDialog dialog;
    
    NoticeOkListener(NoticeDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public final void onClick(View v) {
        dialog.self.dismiss();
        dialog.callback.onConfirm();
    }
    
}
