/*
 * On release, reads the name field of the create or rename dialog and picks one of three outcomes:
 * a toast for a blank name, createGameUser in create mode, or modifyGameUser otherwise.
 */
package com.huawei.hwid.openapi.auth.switchaccount;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.huawei.hwid.openapi.quicklogin.utils.ResUtils;

/**
 * The confirm footer: an empty name is refused, otherwise the account is created or renamed.
 */
class ConfirmTouchListener implements View.OnTouchListener {

    final CreateModifyDialog owner;

    ConfirmTouchListener(CreateModifyDialog owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            EditText nameEdit = (EditText) owner.findViewById(ResUtils.getViewId(owner.activity, "xh_edit"));
            // trim() makes a name of only spaces count as empty; e.g. "  " gives length 0, so only
            // the toast appears and no request is sent.
            if (nameEdit.getText().toString().trim().length() == 0) {
                owner.dialogSwitcher.showMessage(ResUtils.getString(owner.activity, "xh_name_null_error"));
            } else if (owner.isCreate) {
                owner.createGameUser();
            } else {
                owner.modifyGameUser();
            }
        }
        return true;
    }
}
