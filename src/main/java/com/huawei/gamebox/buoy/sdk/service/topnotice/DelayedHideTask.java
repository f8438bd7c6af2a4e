/*
 * Runs after the delay and hides the notice view through TopNoticeAnimator with true, reading the
 * activity and view from the listener that scheduled it.
 */
package com.huawei.gamebox.buoy.sdk.service.topnotice;

final class DelayedHideTask  implements Runnable {
    private DelayedHideAnimationListener listener;

    DelayedHideTask(DelayedHideAnimationListener listener){
        this.listener = listener;
    }

    @Override
    public final void run() {
        TopNoticeAnimator.hideTopNotice(this.listener.activity, this.listener.view, true);
    }

}
