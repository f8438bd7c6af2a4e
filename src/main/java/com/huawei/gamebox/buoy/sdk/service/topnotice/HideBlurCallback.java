/*
 * Once the background blur is ready, shows the notice view through TopNoticeAnimator with false,
 * where ShowBlurCallback passes true.
 */
package com.huawei.gamebox.buoy.sdk.service.topnotice;

import android.app.Activity;
import android.view.View;

final class HideBlurCallback
        implements OnBlurReadyListener {

    @Override
    public final void onBlurReady(Activity activity, View view) {
        TopNoticeAnimator.getInstance().showTopNotice(activity, view, false);
    }

}
