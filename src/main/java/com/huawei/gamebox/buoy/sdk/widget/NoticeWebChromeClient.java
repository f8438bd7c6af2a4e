/*
 * Watches page-load progress for a NoticeDialog and logs each step. When progress reaches 100
 * while images are blocked, it re-enables network images and clears the flag, so this happens once
 * per load.
 */
package com.huawei.gamebox.buoy.sdk.widget;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

final class NoticeWebChromeClient extends WebChromeClient {
    private NoticeDialog dialog;
    
    NoticeWebChromeClient(NoticeDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        DebugConfig.d("NoticeDialog", "newProgress newProgress:" + newProgress);
        if (newProgress >= 100 && dialog.imagesBlocked) {
            dialog.webView.getSettings().setBlockNetworkImage(false);
            dialog.imagesBlocked = false;
        }
    }
    
}
