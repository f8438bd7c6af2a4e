/*
 * Watches device rotation through sensor callbacks and acts only when the activity's configured
 * orientation really changes and the list exists. It then saves the first visible row and its
 * pixel offset, lets the dialog resize the list for the new orientation, and scrolls back to the
 * same row and offset.
 */
package com.huawei.hwid.openapi.auth.switchaccount;

import android.content.Context;
import android.view.OrientationEventListener;
import android.view.View;

/**
 * On rotation the list takes the height of the new orientation and keeps its scroll position.
 */
class ListOrientationListener extends OrientationEventListener {

    final SwitchAndEditDialog owner;

    private int lastOrientation;

    ListOrientationListener(SwitchAndEditDialog owner, Context context, int rate) {
        super(context, rate);
        this.owner = owner;
        // Starts from the current configuration, so the first sensor callback does not count as a
        // change.
        this.lastOrientation = context.getResources().getConfiguration().orientation;
    }

    @Override
    public void onOrientationChanged(int degrees) {
        int orientation = owner.activity.getResources().getConfiguration().orientation;
        // The callback fires for small angle changes too, so only a real switch of configured
        // orientation goes on.
        if (orientation == lastOrientation || owner.subAccountList == null) {
            return;
        }
        lastOrientation = orientation;
        owner.lastPosition = owner.subAccountList.getFirstVisiblePosition();
        View first = owner.subAccountList.getChildAt(0);
        // An empty list has no child at index 0; offset 0 is used then.
        owner.lastTop = first == null ? 0 : first.getTop();
        owner.updateListHeight(owner.activity);
        owner.subAccountList.setSelectionFromTop(owner.lastPosition, owner.lastTop);
    }
}
