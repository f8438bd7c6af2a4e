/*
 * Reacts to the page-load events of each tab WebView owned by WebPageFragment. It writes straight
 * into the fragment's package-visible fields and views. Finished pages update the title, the JS
 * bridge's current URL and the back controls. Load errors switch to the bundled error page, and
 * SSL errors cancel the load. Every in-page navigation is routed back through the fragment's
 * loadUrl.
 */
package com.huawei.gamebox.buoy.sdk.activity;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.huawei.gamebox.buoy.sdk.core.util.DisplayUtil;
import com.huawei.gamebox.buoy.sdk.core.util.ResourceUtil;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

final class WebPageClient extends WebViewClient {
    /**
     * One client is created per WebView in configureWebView, and each is bound to the fragment
     * that owns that WebView.
     */
    private final WebPageFragment fragment;

    WebPageClient(WebPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Values of the accessToken, deviceID and servicetoken query parameters are masked before
        // the URL is logged.
        DebugConfig.d("WebPageFragment", "onPageFinished url:" + ResourceUtil.maskSensitive(url,
            new String[]{"accessToken=([^=&]+)", "deviceID=([^=&]+)", "servicetoken=([^=&]+)"}));

        // The bridge may still be null before onCreateView has created it, so the null check
        // avoids a crash.
        if (fragment.fansJsObject != null) {
            fragment.fansJsObject.setCurrentUrl(url);
        }

        // The title is recomputed for every finished page, so it follows back navigation as well
        // as forward navigation.
        fragment.titleView.setText(DisplayUtil.getPageTitle(fragment.context, view));

        // rootPage is true only for the first page finished after a tab was selected, set in the
        // fragment's initial state and in onTabClick.
        if (fragment.rootPage) {
            // The script runs 200 ms after the page finishes loading, on the same WebView.
            fragment.webView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 禁止页面主体交互
                    String banInteractive =
                            "javascript:function getid(id){return document.getElementById(id);};(()=>{getid('main-container').style.pointerEvents='none';getid('head').style.pointerEvents='none'})()";
                    // The script is skipped once an error page has been flagged for this tab.
                    if (fragment.errorShown) {
                        return;
                    }
                    // evaluateJavascript exists from API 19 (KITKAT); older versions run the same
                    // script as a javascript: URL.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        fragment.webView.evaluateJavascript(banInteractive, null);
                    } else {
                        fragment.webView.loadUrl(banInteractive);
                    }
                }
            }, 200);
            // These controls are re-enabled here because the fragment's onClick disables them
            // before calling handleBack.
            fragment.preclassView.setClickable(true);
            fragment.backView.setClickable(true);
            fragment.preclassView.setVisibility(View.GONE);
            fragment.lineView.setVisibility(View.GONE);
            fragment.backView.setVisibility(View.GONE);
            // Clearing the flag makes later pages in the same tab use the history-based branch
            // below.
            fragment.rootPage = false;
        } else {
            // The back controls are shown only while the current WebView has history to go back
            // to.
            if (null != fragment.webView && fragment.webView.canGoBack()) {
                fragment.preclassView.setClickable(true);
                fragment.backView.setClickable(true);
                fragment.preclassView.setVisibility(View.VISIBLE);
                fragment.lineView.setVisibility(View.VISIBLE);
                fragment.backView.setVisibility(View.VISIBLE);
            } else {
                // 已回退到首页，隐藏返回按钮
                fragment.preclassView.setClickable(true);
                fragment.backView.setClickable(true);
                fragment.preclassView.setVisibility(View.GONE);
                fragment.lineView.setVisibility(View.GONE);
                fragment.backView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        DebugConfig.d("WebPageFragment", "onPageStarted url:" + ResourceUtil.maskSensitive(url,
            new String[]{"accessToken=([^=&]+)", "deviceID=([^=&]+)", "servicetoken=([^=&]+)"}));

        if (fragment.fansJsObject != null) {
            fragment.fansJsObject.setCurrentUrl(url);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // A second error while errorShown is set clears the flag instead of loading the error page
        // again, so errors alternate between loading it and resetting.
        if (fragment.errorShown) {
            fragment.errorShown = false;
        } else {
            fragment.errorShown = true;
            fragment.loadErrorPage();
        }
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler,
                                   SslError sslError) {
        // Any certificate error cancels the load, so the page never proceeds over a failed TLS
        // check.
        sslErrorHandler.cancel();
        DebugConfig.e("WebPageFragment", "onReceivedSslError error");
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        DebugConfig.d("WebPageFragment", "shouldOverrideUrlLoading url:" + ResourceUtil.maskSensitive(url,
            new String[]{"accessToken=([^=&]+)", "deviceID=([^=&]+)", "servicetoken=([^=&]+)"}));

        // The URL is loaded unsigned through the fragment, which still applies its pattern check
        // and falls back to the error page. Returning true tells the WebView the navigation was
        // handled here.
        fragment.loadUrl(url, false);

        return true;
    }
}
