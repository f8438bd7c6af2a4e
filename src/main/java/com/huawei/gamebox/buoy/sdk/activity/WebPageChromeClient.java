/*
 * Keeps a tab page's loading state visible: each progress report from the WebView updates the
 * owning fragment's progress bar, and full progress lifts the block on network images.
 */
package com.huawei.gamebox.buoy.sdk.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Tab page progress: network images are unblocked at 100 and the fragment's progress bar follows
 * the load.
 */
final class WebPageChromeClient extends WebChromeClient {
    private WebPageFragment fragment;

    WebPageChromeClient(WebPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        // The check uses >= rather than ==, so any report of 100 or more re-enables images.
        if (newProgress >= 100) {
            view.getSettings().setBlockNetworkImage(false);
        }
        // If the fragment has no progress bar, only the image block is handled.
        if (fragment.progressBar != null) {
            // At exactly 100 the bar is hidden but keeps its layout space (INVISIBLE). Any other
            // value, such as 40, shows the bar at 40.
            if (100 == newProgress) {
                fragment.progressBar.setVisibility(View.INVISIBLE);
            } else {
                fragment.progressBar.setVisibility(View.VISIBLE);
            }
            fragment.progressBar.setProgress(newProgress);
            fragment.progressBar.postInvalidate();
        }
    }
}
