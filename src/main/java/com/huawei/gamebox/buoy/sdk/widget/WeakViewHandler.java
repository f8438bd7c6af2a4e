/*
 * Handles message code 1000 by toggling the status icon of a FloatWindowSVidView held only weakly,
 * so queued messages do not keep the view alive; once it is collected, or for any other code,
 * messages are ignored.
 */
package com.huawei.gamebox.buoy.sdk.widget;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class WeakViewHandler extends Handler {

    private WeakReference<FloatWindowSVidView> viewRef;

    WeakViewHandler(FloatWindowSVidView view) {
        viewRef = new WeakReference<FloatWindowSVidView>(view);
    }

    @Override
    public final void handleMessage(Message msg) {

        switch (msg.what) {
        case 1000: {
            FloatWindowSVidView view = viewRef.get();

            if (view != null) {
                FloatWindowSVidView.toggleStatusIcon(view);
            }

            break;
        }
        default:

            break;
        }
    }

}
