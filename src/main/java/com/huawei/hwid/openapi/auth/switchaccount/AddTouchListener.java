/*
 * Touch handling for the add button: a press swaps in the pressed drawable, a release restores it
 * and calls openCreateDialog, which FooterTouchListener also uses. openCreateDialog takes the list
 * dialog's pending flag, closes the list and has the shared DialogSwitcher show a
 * CreateModifyDialog in create mode.
 */
package com.huawei.hwid.openapi.auth.switchaccount;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.huawei.hwid.openapi.quicklogin.utils.ResUtils;

/**
 * The "+" button: pressed look while touched; on release the create dialog replaces the list.
 */
class AddTouchListener implements View.OnTouchListener {

    final SwitchAndEditDialog owner;

    final ImageView button;

    AddTouchListener(SwitchAndEditDialog owner, ImageView button) {
        this.owner = owner;
        this.button = button;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            button.setBackgroundResource(ResUtils.getDrawableId(owner.activity, "xh_ic_add_press"));
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            button.setBackgroundResource(ResUtils.getDrawableId(owner.activity, "xh_ic_add"));
            openCreateDialog(owner);
        }
        // Returning true claims the whole gesture, so the release is delivered here after the
        // press.
        return true;
    }

    /**
     * Opens the create dialog for the next account number, once per showing of the list.
     */
    static void openCreateDialog(SwitchAndEditDialog owner) {
        // When takeShowPending returns false nothing happens, so a second release, or both add
        // controls, cannot open a second create dialog.
        if (!owner.takeShowPending()) {
            return;
        }
        owner.dismiss();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isCreate", true);
        // num is the list dialog's accountCount; isSwitch carries the list's current mode into the
        // create dialog.
        bundle.putInt("num", owner.accountCount);
        bundle.putBoolean("isSwitch", owner.isSwitch);
        owner.dialogSwitcher.showDialog(new CreateModifyDialog(owner.activity, owner.dialogSwitcher, bundle));
    }
}
