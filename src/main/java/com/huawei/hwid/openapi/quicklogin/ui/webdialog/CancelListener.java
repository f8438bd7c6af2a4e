/*
 * Turns a back press on the loading dialog into a cancelled quick-login result.
 */
package com.huawei.hwid.openapi.quicklogin.ui.webdialog;

import android.content.DialogInterface;

import com.huawei.hwid.openapi.quicklogin.QuickLoginManager;

/**
 * Back on the loading dialog cancels the quick-login page.
 */
class CancelListener implements DialogInterface.OnCancelListener {

    final WebLoginDialog dialog;

    CancelListener(WebLoginDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * The page is closed first. QuickLoginManager then sends a new bundle with retcode 2
     * (RESULT_CANCEL) to the handler that quickLogin stored, and reportResult(true) runs last.
     */
    @Override
    public void onCancel(DialogInterface cancelled) {
        dialog.dismiss();
        QuickLoginManager.getInstance().onResult("cancel", null);
        dialog.reportResult(true);
    }
}
