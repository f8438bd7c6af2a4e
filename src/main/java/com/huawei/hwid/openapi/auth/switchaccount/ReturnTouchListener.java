package com.huawei.hwid.openapi.auth.switchaccount;

import android.view.MotionEvent;
import android.view.View;

/**
 * The return arrow of the create/rename dialog goes back to the list, once.
 */
class ReturnTouchListener implements View.OnTouchListener {

    final CreateModifyDialog owner;

    ReturnTouchListener(CreateModifyDialog owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // backPending is cleared before the return, so a second release during the switch back
        // does nothing.
        if (event.getAction() == MotionEvent.ACTION_UP && owner.backPending) {
            owner.backPending = false;
            owner.returnToSwitch();
        }
        return true;
    }
}
