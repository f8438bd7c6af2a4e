/*
 * Steers NoticeActivity's WebView. It filters link navigation through
 * ResourceUtil.matchesAnyPattern and hides the bottom buttons while the first page loads. It shows
 * the buttons after later loads that leave back history, swaps in the error page on the first load
 * error, and cancels any load with an SSL error.
 */
package com.huawei.gamebox.buoy.sdk.activity;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.huawei.gamebox.buoy.sdk.core.util.ResourceUtil;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

final class NoticeWebViewClient extends WebViewClient
{
    final NoticeActivity activity;
    
    NoticeWebViewClient(NoticeActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        if(url == null || !ResourceUtil.matchesAnyPattern(url))
        {
            DebugConfig.e(NoticeActivity.TAG, "checkLocalWhiteDomain fail!");
            // Returning true in both branches means the WebView never follows a link by itself:
            // accepted urls are loaded explicitly and rejected ones are dropped.
            return true;
        }
        activity.webView.loadUrl(url);
        return true;
    }
    
    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon)
    {
        try
        {
            if(activity.firstLoad)
            {
                // 不展示底部的按钮
                activity.setButtonsVisible(false);
            }
        }
        catch(Exception e)
        {
        }
    }
    
    @Override
    public final void onPageFinished(WebView view, String url)
    {
        if(activity.firstLoad)
        {
            // The first finish schedules PageLoadedRunnable 200 ms later and then falls through to
            // hide the buttons.
            activity.webView.postDelayed(new PageLoadedRunnable(this), 200);
            activity.firstLoad = false;
        }
        else if(activity.webView != null && activity.webView.canGoBack())
        {
            activity.setButtonsVisible(true);
            return;
        }
        activity.setButtonsVisible(false);
    }
    
    @Override
    public final void onReceivedError(WebView view, int errorCode, String description,
            String failingUrl)
    {
        if(activity.loadFailed)
        {
            activity.loadFailed = false;
        }
        else
        {
            activity.loadFailed = true;
            activity.showLoadError();
        }
    }
    
    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
    {
        // Cancelling stops the load rather than continuing past the certificate error; only the
        // log records it.
        handler.cancel();
        DebugConfig.e(NoticeActivity.TAG, "onReceivedSslError error=" + error);
    }
}
