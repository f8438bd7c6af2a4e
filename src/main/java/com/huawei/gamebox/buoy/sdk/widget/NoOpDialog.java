/*
 * A BaseDialog whose show only logs a debug line, so the dialog is built with its button text and
 * message but never displayed.
 */
package com.huawei.gamebox.buoy.sdk.widget;

import android.content.Context;

import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

final class NoOpDialog extends BaseDialog {

    public NoOpDialog(Context context, String btnOk, CharSequence msg) {
        super(context, btnOk, msg);
    }

    @Override
    public final void show() {
        DebugConfig.d("DumbBaseDialog", "nothing to do");
    }
}
