package com.huawei.gamebox.buoy.sdk.widget;

import android.view.View;

/**
 * The cancel button: tells the dialog's listener, if any, then closes the dialog.
 */
final class CancelClickListener implements View.OnClickListener {
    private BaseDialog dialog;

    CancelClickListener(BaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (dialog.listener != null) {
            dialog.listener.performCancel(v);
        }
        // The listener runs first, so it can still read the dialog's views before the dialog
        // closes.
        dialog.dismiss();
    }
}
