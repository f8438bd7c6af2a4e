package com.huawei.hwid.openapi.auth.switchaccount;

import android.view.MotionEvent;
import android.view.View;

/**
 * The footer ("add a game account"): on release the create dialog replaces the list.
 */
class FooterTouchListener implements View.OnTouchListener {

    final SwitchAndEditDialog owner;

    FooterTouchListener(SwitchAndEditDialog owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // This shares openCreateDialog with the "+" button, so one once-per-showing guard
            // covers both.
            AddTouchListener.openCreateDialog(owner);
        }
        return true;
    }
}
