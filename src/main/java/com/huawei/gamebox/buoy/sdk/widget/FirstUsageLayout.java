/*
 * Shows a first-use hint overlay: inflates a layout with a small icon and a hint image, places the
 * icon at a given left offset and top offset, or centres it vertically when the offset is
 * negative, and places the hint 32dp above the icon. On an orientation change it rescales both top
 * offsets by the screen's height-to-width ratio. A finished touch removes this overlay's window
 * and shows the floating window through FloatWindowManager, and every touch event is consumed.
 */
package com.huawei.gamebox.buoy.sdk.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.huawei.gamebox.buoy.sdk.core.FloatWindowManager;
import com.huawei.gamebox.buoy.sdk.core.util.DisplayUtil;
import com.huawei.gamebox.buoy.sdk.core.util.ResourceUtil;

public final class FirstUsageLayout extends RelativeLayout {

    private Context context = null;
    /**
     * Last seen orientation; onConfigurationChanged compares against it so rescaling happens only
     * on an actual rotation, not on other configuration changes.
     */
    private int orientation = Configuration.ORIENTATION_UNDEFINED;
    private ImageView smallIconView = null;
    private ImageView firstUsageView = null;

    public FirstUsageLayout(Context context, int windowParam, int height) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(
                ResourceUtil.getLayoutId(context, "buoy_window_first_usage"), this);
        smallIconView = (ImageView) findViewById(ResourceUtil.getIdResource(context,
                "first_usage_small_icon"));

        firstUsageView = (ImageView) findViewById(ResourceUtil.getIdResource(context,
                "first_usage"));

        RelativeLayout.LayoutParams smallIconParam = (RelativeLayout.LayoutParams) smallIconView
                .getLayoutParams();
        smallIconParam.leftMargin = windowParam;
        // A negative height selects vertical centring for both views; zero or more is used as a
        // pixel top margin.
        if (height < 0) {
            smallIconParam.addRule(CENTER_VERTICAL);
        } else {
            smallIconParam.topMargin = height;
        }
        smallIconView.setLayoutParams(smallIconParam);

        RelativeLayout.LayoutParams firstUsageParam = (RelativeLayout.LayoutParams) firstUsageView
                .getLayoutParams();

        if (height < 0) {
            firstUsageParam.addRule(CENTER_VERTICAL);

        } else {
            firstUsageParam.topMargin = height
                    - DisplayUtil.dipToPixels(context, 32F);
        }

        firstUsageView.setLayoutParams(firstUsageParam);
        orientation = context.getResources().getConfiguration().orientation;

    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (orientation != newConfig.orientation) {
            orientation = newConfig.orientation;

            if (context == null || smallIconView == null
                    || firstUsageView == null) {
                return;
            }

            // Rescale the vertical offset to the rotated screen
            RelativeLayout.LayoutParams smallIconParam = (RelativeLayout.LayoutParams) smallIconView
                    .getLayoutParams();
            // Keeps the icon at the same fraction of the screen: with width 1080 and height 1920
            // as reported after the change, a margin of 600 becomes 600/1080*1920, truncated to
            // 1066.
            smallIconParam.topMargin = (int) (((float) smallIconParam.topMargin / DisplayUtil.getScreenWidth(context)) * DisplayUtil
                    .getScreenHeight(context));
            smallIconView.setLayoutParams(smallIconParam);

            RelativeLayout.LayoutParams firstUsageParam = (RelativeLayout.LayoutParams) firstUsageView
                    .getLayoutParams();
            // Recomputed from the icon's new margin so the hint stays 32dp above it, which is why
            // it must follow the icon update above.
            firstUsageParam.topMargin = smallIconParam.topMargin
                    - DisplayUtil.dipToPixels(context, 32F);
            firstUsageView.setLayoutParams(firstUsageParam);
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {

        if (getContext() != null) {
            if (MotionEvent.ACTION_UP == motionEvent.getAction()) {
                FloatWindowManager.removeFirstUsageWindow(context);
                FloatWindowManager.showFloatWindow(context);
            }
        }

        // Returning true for every event, including ACTION_DOWN, keeps the gesture delivered here
        // so the ACTION_UP branch can run.
        return true;
    }

}
