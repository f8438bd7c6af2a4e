/*
 * Opens NoticeActivity in a new task with the url as an extra; there is no catch here, so an
 * exception from startActivity reaches the caller of run.
 */
package com.huawei.gamebox.buoy.sdk.widget;

import android.content.Intent;

import com.huawei.gamebox.buoy.sdk.activity.NoticeActivity;

final class OpenNoticeTask implements Runnable {

    private BuoyJsObject jsObject;

    private String url;

    OpenNoticeTask(BuoyJsObject jsObject, String url) {
        this.jsObject = jsObject;
        this.url = url;
    }

    @Override
    public final void run() {
        Intent intent = new Intent(jsObject.mContext,
                NoticeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", url);
        jsObject.mContext.startActivity(intent);
    }
}
