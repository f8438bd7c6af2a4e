/*
 * Callback that hides a given notice view through TopNoticeAnimator.hideTopNotice with false when
 * its action fires. TopNoticeManager hands it to the marquee text view of the title bar.
 */
package com.huawei.gamebox.buoy.sdk.service.topnotice;

import android.app.Activity;
import android.view.View;

import com.huawei.gamebox.buoy.sdk.widget.DialogCallback;

final class DismissNoticeCallback
        implements DialogCallback {
    private Activity activity;
    private View view;

    DismissNoticeCallback(Activity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void onAction() {
        TopNoticeAnimator.getInstance();
        TopNoticeAnimator.hideTopNotice(this.activity, this.view, false);
    }
}
