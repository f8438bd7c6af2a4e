/*
 * Maps a release on the back arrow to onBackPressed, so the arrow and the back key take one path.
 */
package com.huawei.hwid.openapi.auth.switchaccount;

import android.view.MotionEvent;
import android.view.View;

/**
 * The back arrow acts as the back key.
 */
class BackTouchListener implements View.OnTouchListener {

    final SwitchAndEditDialog owner;

    BackTouchListener(SwitchAndEditDialog owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            owner.onBackPressed();
        }
        // true claims the gesture; the press itself changes nothing on screen.
        return true;
    }
}
