package com.huawei.gamebox.buoy.sdk.widget;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The red dot drawn over a corner of the float icon.
 */
final class FloatWindowBadge extends TextView {

    FloatWindowBadge(Context context) {
        super(context);
    }

    /**
     * Moves the badge to the corner the gravity names inside its FrameLayout.
     */
    final void setBadgeGravity(int gravity) {
        // The badge must already sit in a FrameLayout; otherwise the params are null or of another
        // type, and this throws.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.gravity = gravity;
        setLayoutParams(params);
    }
}
