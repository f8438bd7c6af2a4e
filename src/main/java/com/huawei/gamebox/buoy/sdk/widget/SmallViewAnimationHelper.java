/*
 * Finishes the small float view's hide animation. It shows the half-hidden icon, hides the full
 * icon, and marks the view half hidden through FloatWindowSmallView.markHalfHidden.
 */
package com.huawei.gamebox.buoy.sdk.widget;

import android.view.View;

final class SmallViewAnimationHelper {
    private FloatWindowSmallView smallView;
    
    SmallViewAnimationHelper(FloatWindowSmallView smallView) {
        this.smallView = smallView;
    }
    
    public final void onAnimationFinished() {
        smallView.halfHideIcon.setVisibility(View.VISIBLE);
        smallView.smallIcon.setVisibility(View.GONE);
        FloatWindowSmallView.markHalfHidden(smallView);
    }
}
