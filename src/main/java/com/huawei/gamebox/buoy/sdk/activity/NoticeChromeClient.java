/*
 * Reports WebView progress to NoticeActivity. It lifts the network image block once the page is
 * fully loaded and mirrors progress on the bar, hiding the bar at 100.
 */
package com.huawei.gamebox.buoy.sdk.activity;

import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class NoticeChromeClient extends WebChromeClient
{
    private NoticeActivity activity;
    
    NoticeChromeClient(NoticeActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public final boolean onConsoleMessage(ConsoleMessage cm)
    {
        // Returning true marks console messages as handled, so the WebView does not log them
        // itself.
        return true;
    }
    
    @Override
    public final void onProgressChanged(WebView view, int newProgress)
    {
        // Uses >= so the block is lifted on the first full report; clearing imagesBlocked then
        // stops repeat calls.
        if(newProgress >= 100 && activity.imagesBlocked)
        {
            activity.webView.getSettings().setBlockNetworkImage(false);
            activity.imagesBlocked = false;
        }
        // 更新进度条
        if(activity.progressBar != null)
        {
            if(100 == newProgress)
            {
                activity.progressBar.setVisibility(View.INVISIBLE);
            }
            else
            {
                activity.progressBar.setVisibility(View.VISIBLE);
            }
            activity.progressBar.setProgress(newProgress);
            activity.progressBar.postInvalidate();
        }
    }
}
