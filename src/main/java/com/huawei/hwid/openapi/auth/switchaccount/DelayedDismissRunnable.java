package com.huawei.hwid.openapi.auth.switchaccount;

/**
 * The delayed part of BaseAuthDialog.dismiss(): closes the dialog (never dismiss(), which would
 * post this again).
 */
class DelayedDismissRunnable implements Runnable {

    final BaseAuthDialog dialog;

    DelayedDismissRunnable(BaseAuthDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.closeDialog();
    }
}
