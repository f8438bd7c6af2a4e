/*
 * The url and the bridge are kept until run, and mContext is read only then, so the context used
 * is whatever the bridge holds at that time.
 */
package com.huawei.gamebox.buoy.sdk.widget;

import com.huawei.gamebox.buoy.sdk.core.util.DisplayUtil;

/**
 * Hands the text to DisplayUtil.shareText with the bridge's context.
 */
final class OpenLinkTask implements Runnable {

    private BuoyJsObject jsObject;

    private String url;

    OpenLinkTask(BuoyJsObject jsObject, String url) {
        this.jsObject = jsObject;
        this.url = url;
    }

    @Override
    public final void run() {
        DisplayUtil.shareText(url, jsObject.mContext);
    }
}
