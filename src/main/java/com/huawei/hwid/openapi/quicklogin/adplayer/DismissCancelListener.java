package com.huawei.hwid.openapi.quicklogin.adplayer;

import android.content.DialogInterface;

/**
 * Back on the loading dialog closes it.
 */
class DismissCancelListener implements DialogInterface.OnCancelListener {

    @Override
    public void onCancel(DialogInterface dialog) {
        // Only the cancelled dialog closes, and no result is reported.
        dialog.dismiss();
    }
}
