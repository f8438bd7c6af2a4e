/*
 * Animation-end hook that, when hideAfterDelay is set, schedules the notice to hide two seconds
 * after the animation finishes. The activity and view stay package-visible so the delayed task can
 * read them when it runs.
 */
package com.huawei.gamebox.buoy.sdk.service.topnotice;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;

final class DelayedHideAnimationListener  extends SimpleAnimationListener {
    private boolean hideAfterDelay;
    final Activity activity;
    final View view;

    DelayedHideAnimationListener(TopNoticeAnimator host, boolean hideAfterDelay, Activity activity, View view) {
        this.hideAfterDelay = hideAfterDelay;
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        if (this.hideAfterDelay) {
            // new Handler() binds to the calling thread's looper, so this must run on a looper
            // thread such as the UI thread that delivers animation callbacks.
            new Handler().postDelayed(new DelayedHideTask(this), 2000L);
        }
    }
}
