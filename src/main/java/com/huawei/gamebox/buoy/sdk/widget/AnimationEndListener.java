/*
 * Forwards the end of an animation to a SmallViewAnimationHelper by calling its
 * onAnimationFinished. Start and repeat events are ignored. With a null helper, the end event does
 * nothing.
 */
package com.huawei.gamebox.buoy.sdk.widget;

import android.view.animation.Animation;

final class AnimationEndListener implements Animation.AnimationListener {
    private SmallViewAnimationHelper helper;
    
    AnimationEndListener(SmallViewAnimationHelper helper) {
        this.helper = helper;
    }
    
    @Override
    public final void onAnimationStart(Animation animation) {
    }
    
    @Override
    public final void onAnimationEnd(Animation animation) {
        if (helper != null) {
            helper.onAnimationFinished();
        }
    }
    
    @Override
    public final void onAnimationRepeat(Animation animation) {
        
    }
    
}
