/*
 * Handles page events for a NoticeDialog's WebView. Finished and failed URLs are logged with
 * accessToken and deviceID values masked. Load errors switch the page to a bundled error page, and
 * any SSL error cancels the load.
 */
package com.huawei.gamebox.buoy.sdk.widget;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.huawei.gamebox.buoy.sdk.core.util.ResourceUtil;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

final class NoticeWebViewClient extends WebViewClient {
    private NoticeDialog dialog;
    
    NoticeWebViewClient(NoticeDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public final void onPageFinished(WebView webView, String url) {
        DebugConfig.d("NoticeDialog", "onPageFinished url:" + ResourceUtil.maskSensitive(url,
                new String[] {"accessToken=([^=&]+)", "deviceID=([^=&]+)"}));
    }
    
    @Override
    public final void onReceivedError(WebView view, int errorCode, String description,
            String failingUrl) {
        DebugConfig.d("NoticeDialog",
                "onReceivedError errorCode_description:" + errorCode + "_" + description);
        DebugConfig.d("NoticeDialog", "onReceivedError url:" + ResourceUtil
                .maskSensitive(failingUrl, new String[] {"accessToken=([^=&]+)", "deviceID=([^=&]+)"}));
        // The first error sets the flag and loads httperror.html. The next error, such as that
        // page failing too, only clears the flag. This keeps the error page from reloading in a
        // loop.
        if (dialog.errorShown) {
            dialog.errorShown = false;
            return;
        }
        dialog.errorShown = true;
        if (dialog.webView != null) {
            dialog.webView.loadUrl("file:///android_asset/html/httperror.html");
        }
    }
    
    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // cancel stops the load instead of continuing past the certificate error.
        handler.cancel();
        DebugConfig.d("NoticeDialog", "onReceivedSslError error=" + error);
    }
    
}
