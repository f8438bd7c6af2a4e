/*
 * After the blur is ready, shows the notice view through TopNoticeAnimator with true. It is used
 * for the async login notice.
 */
package com.huawei.gamebox.buoy.sdk.service.topnotice;

import android.app.Activity;
import android.view.View;

final class ShowBlurCallback
        implements OnBlurReadyListener {

    @Override
    public final void onBlurReady(Activity activity, View view) {
        TopNoticeAnimator.getInstance().showTopNotice(activity, view, true);
    }

}
