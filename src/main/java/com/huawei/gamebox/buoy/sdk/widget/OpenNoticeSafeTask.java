/*
 * Opens NoticeActivity in a new task with the url as an extra; any exception while building or
 * starting the intent is caught and logged under the BuoyJsObject tag.
 */
package com.huawei.gamebox.buoy.sdk.widget;

import android.content.Intent;

import com.huawei.gamebox.buoy.sdk.activity.NoticeActivity;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

final class OpenNoticeSafeTask implements Runnable {

    private BuoyJsObject jsObject;
    private String url;

    OpenNoticeSafeTask(BuoyJsObject jsObject, String url) {
        this.jsObject = jsObject;
        this.url = url;
    }

    @Override
    public final void run() {

        try {
            Intent intent = new Intent(jsObject.mContext, NoticeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("url", url);
            jsObject.mContext.startActivity(intent);
        } catch (Exception e) {
            DebugConfig.e("BuoyJsObject", e.toString());
        }
    }
}
