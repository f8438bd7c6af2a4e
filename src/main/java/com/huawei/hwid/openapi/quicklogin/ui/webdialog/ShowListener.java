package com.huawei.hwid.openapi.quicklogin.ui.webdialog;

import android.content.DialogInterface;
import android.view.View;

/**
 * Shows the loading dialog over the page until the page has loaded.
 */
class ShowListener implements DialogInterface.OnShowListener {

    final WebLoginDialog dialog;

    ShowListener(WebLoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface shown) {
        // The spinner shows only while the page view exists and is still hidden.
        if (dialog.webView != null && dialog.webView.getVisibility() != View.VISIBLE) {
            dialog.loadingDialog.show();
        }
    }
}
