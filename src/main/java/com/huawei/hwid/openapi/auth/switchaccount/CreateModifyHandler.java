package com.huawei.hwid.openapi.auth.switchaccount;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Result of a create or rename: the progress goes; message 0 returns to the list, message 1
 * shows its text (msg.obj) and stays.
 */
class CreateModifyHandler extends Handler {

    final CreateModifyDialog owner;

    CreateModifyHandler(CreateModifyDialog owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        // The progress hides for every outcome. Any what other than 0 is treated as an error, and
        // its obj must be a String.
        owner.progressLayout.setVisibility(View.GONE);
        if (msg.what == 0) {
            owner.returnToSwitch();
        } else {
            owner.dialogSwitcher.showMessage((String) msg.obj);
        }
    }
}
