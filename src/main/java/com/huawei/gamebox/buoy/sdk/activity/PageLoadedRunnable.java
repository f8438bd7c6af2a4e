package com.huawei.gamebox.buoy.sdk.activity;

import android.os.Build;

/**
 * Runs 200 ms after the first notice page finishes: stops pointer events on its 'main-container'
 * and 'head' elements, unless the error page is showing.
 */
final class PageLoadedRunnable implements Runnable
{
    private NoticeWebViewClient client;
    
    PageLoadedRunnable(NoticeWebViewClient client)
    {
        this.client = client;
    }
    
    @Override
    public final void run()
    {
        String banInteractive =
                "javascript:function getid(id){return document.getElementById(id);};(()=>{getid('main-container').style.pointerEvents='none';getid('head').style.pointerEvents='none'})()";
        // The script targets the notice page's elements, so it is not run while the error page is
        // showing.
        if(client.activity.loadFailed)
        {
            return;
        }
        // evaluateJavascript exists from KitKat on; older WebViews run the same javascript: url
        // through loadUrl.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            client.activity.webView.evaluateJavascript(banInteractive, null);
        }
        else
        {
            client.activity.webView.loadUrl(banInteractive);
        }
    }
}
