package com.huawei.gamebox.buoy.sdk.widget;

import android.view.View;

/**
 * The OK button: tells the dialog's listener, if any, then closes the dialog.
 */
final class ConfirmClickListener implements View.OnClickListener {
    private BaseDialog dialog;

    ConfirmClickListener(BaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (dialog.listener != null) {
            dialog.listener.performConfirm(v);
        }
        // Runs after performConfirm returns, and also when no listener is set.
        dialog.dismiss();
    }
}
