/*
 * A release on the setting button replaces the list dialog with a new SwitchAndEditDialog in the
 * opposite mode; a press only shows the pressed drawable.
 */
package com.huawei.hwid.openapi.auth.switchaccount;

import android.view.MotionEvent;
import android.view.View;

import com.huawei.hwid.openapi.quicklogin.utils.ResUtils;

/**
 * The setting button turns the list between switch and edit mode.
 */
class SettingTouchListener implements View.OnTouchListener {

    final SwitchAndEditDialog owner;

    SettingTouchListener(SwitchAndEditDialog owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            view.setBackgroundResource(ResUtils.getDrawableId(owner.activity, "xh_setting_perss"));
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            view.setBackgroundResource(ResUtils.getDrawableId(owner.activity, "xh_setting"));
            // The old dialog closes first, and showDialog records the new one as current, so a
            // later reportLoginStatus dismisses the dialog actually on screen.
            owner.dismiss();
            owner.dialogSwitcher.showDialog(new SwitchAndEditDialog(owner.activity, owner.dialogSwitcher,
                    !owner.isSwitch));
        }
        return true;
    }
}
