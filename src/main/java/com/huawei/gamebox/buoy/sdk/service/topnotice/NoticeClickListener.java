/*
 * Click handler for the notice title bar. It holds the context used for the style lookup, the
 * analytics event and the dialog. It also holds the whole inflated bar view, which is the view
 * that gets hidden rather than the clicked child.
 */
package com.huawei.gamebox.buoy.sdk.service.topnotice;

import android.content.Context;
import android.view.View;

import com.huawei.gamebox.buoy.sdk.core.util.ResourceUtil;
import com.huawei.gamebox.buoy.sdk.service.HianalyticsService;
import com.huawei.gamebox.buoy.sdk.widget.NoticeDialog;

final class NoticeClickListener
        implements View.OnClickListener {
    private Context context;
    private View view;

    NoticeClickListener(Context context, View view) {
        this.context = context;
        this.view = view;
    }

    /**
     * 点击公告条时弹出公告对话框，并隐藏公告条
     */
    @Override
    public final void onClick(View clickedView) {
        // Logs the click, shows a non-cancelable notice dialog, and hides the bar at once with
        // GONE, with no hide animation.
        int styleResource = ResourceUtil.getStyleResource(this.context, "buoy_baseDialog");
        HianalyticsService.getInstance();
        HianalyticsService.logEvent(this.context.getApplicationContext(), "15030112", "01");
        NoticeDialog dialog = new NoticeDialog(this.context, new EmptyDialogListener(), styleResource);
        dialog.setCancelable(false);
        dialog.show();
        this.view.setVisibility(View.GONE);
    }
}
