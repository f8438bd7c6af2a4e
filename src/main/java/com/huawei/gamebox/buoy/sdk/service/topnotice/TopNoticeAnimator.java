package com.huawei.gamebox.buoy.sdk.service.topnotice;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Slides a top notice bar in from above the screen edge and back out.
 */
final class TopNoticeAnimator {
    private static final long DURATION = 500L;

    private static TopNoticeAnimator instance;

    static synchronized TopNoticeAnimator getInstance() {
        if (instance == null) {
            instance = new TopNoticeAnimator();
        }
        return instance;
    }

    /**
     * autoHide hides the bar 2 s after it is in, then checks for a notice to show next.
     */
    final void showTopNotice(Activity activity, View view, boolean autoHide) {
        // Starts one full view height above its place (-1.0 relative to self) and ends at its
        // laid-out position.
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F,
                Animation.RELATIVE_TO_SELF, -1.0F, Animation.RELATIVE_TO_SELF, 0.0F);
        animation.setDuration(DURATION);
        animation.setAnimationListener(new DelayedHideAnimationListener(this, autoHide, activity, view));
        // Made visible before the start, because a hidden view would draw none of the slide.
        view.setVisibility(View.VISIBLE);
        view.startAnimation(animation);
    }

    /**
     * checkNext runs TopNoticeManager.checkAndShowNotice once the bar is out.
     */
    static void hideTopNotice(Activity activity, View view, boolean checkNext) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F,
                Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, -1.0F);
        animation.setDuration(DURATION);
        // Holds the bar at the hidden end position after the slide, instead of letting it snap
        // back into view.
        animation.setFillAfter(true);
        animation.setAnimationListener(new HideAnimationListener(view, checkNext, activity));
        view.startAnimation(animation);
    }
}
