/*
 * Dialog that shows the quick-login web page in a fixed 318 by 280 dp frame. The constructor
 * measures the display and extracts the phone number from the login URL. onCreate builds a loading
 * dialog, then the WebView with LoginWebViewClient and a WebViewMonitor that shares that loading
 * dialog, then records a "104" event. LoginWebViewClient and WebViewMonitor reach back into the
 * package-visible webView, monitor and loadingDialog fields. They finish the flow through
 * reportResult and dismiss, and dismiss tears down the WebView and the timers before closing.
 */
package com.huawei.hwid.openapi.quicklogin.ui.webdialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.huawei.hwid.openapi.quicklogin.datatype.ReportData;
import com.huawei.hwid.openapi.quicklogin.utils.ResUtils;
import com.huawei.hwid.openapi.quicklogin.util.WebCacheUtils;
import com.huawei.hwid.openapi.quicklogin.util.report.EventReporter;
import com.huawei.hwid.openapi.quicklogin.util.common.Logger;
import com.huawei.hwid.openapi.quicklogin.util.common.MessageStore;
import com.huawei.hwid.openapi.quicklogin.util.common.StringUtils;

public class WebLoginDialog extends Dialog {

    private String loginUrl;

    private Activity activity;

    RelativeLayout webContainer = null;

    /**
     * Set to null by dismiss, so callbacks arriving after dismissal find no view.
     */
    WebView webView;

    WebViewMonitor monitor = null;

    LoadingDialog loadingDialog;

    private FrameLayout contentLayout;

    private Handler handler = null;

    private DisplayMetrics displayMetrics = new DisplayMetrics();

    private FrameLayout.LayoutParams layoutParams;

    private String phoneNumber = "";

    public WebLoginDialog(Activity context, String url)
    {
        super(context, ResUtils.getStyleId(context.getApplicationContext(),
                "ql_dialog"));
        WindowManager windowManager = context.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(displayMetrics);
        // Converts dp to pixels, with +0.5 rounding to the nearest pixel before the cast
        // truncates. At density 2.0 this gives 636.5 → 636 wide and 560.5 → 560 high; the same
        // params size both the WebView and its container.
        layoutParams = new FrameLayout.LayoutParams(
                (int) (318.0F * displayMetrics.density + 0.5F),
                (int) (280.0F * displayMetrics.density + 0.5F));

        loginUrl = url;
        activity = context;

        // Kept so reportResult can attach it to the usage report.
        phoneNumber = extractPhoneNumber(url);
    }

    /**
     * Returns the text after the first "mobilephone=" up to the next "&", or to the end of the
     * URL; "a?mobilephone=123&x=1" gives "123". The value is not URL-decoded, and it is "" when
     * the parameter is absent or the URL is null.
     */
    private String extractPhoneNumber(String url) {
        String phoneNumber = "";

        try {
            if (url != null && url.contains("mobilephone=")) {
                String subStr = url
                        .substring(url.indexOf("mobilephone=") + "mobilephone=".length());
                if (subStr != null && subStr.contains("&")) {
                    phoneNumber = subStr.substring(0, subStr.indexOf("&"));
                } else {
                    phoneNumber = subStr;
                }
            }
        } catch (Exception ex) {
            Logger.info("", ex.getMessage(), ex);
        }
        return phoneNumber;
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT > 10) {
            // The loading dialog must exist before initWebView, because the monitor is constructed
            // with it.
            loadingDialog = new LoadingDialog(activity,
                    null);
        }
        else {
            loadingDialog = new LoadingDialog(activity,
                    null);
        }

        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog
        .setLoadingText(MessageStore.getMessage(10100));
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setOnCancelListener(new CancelListener(this));

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        contentLayout = new FrameLayout(getContext());
        // Runs after contentLayout is created, because initWebView adds the WebView container into
        // it.
        initWebView();
        addContentView(contentLayout, layoutParams);
        setOnShowListener(new ShowListener(this));
        // Records a "104" event when the dialog opens; reportResult later sends another "104"
        // event carrying the outcome.
        ReportData mReportData = new ReportData(activity.getApplicationContext(),
                "104");

        // 填充反馈数据
        EventReporter.getInstance().recordEvent(activity.getApplicationContext(), mReportData);
    }

    @SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
    private void initWebView() {
        webContainer = new RelativeLayout(getContext());
        webView = new WebView(getContext());
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new LoginWebViewClient(this));
        // Loading starts here while the view is still invisible; LoginWebViewClient makes it
        // visible in onPageFinished.
        webView.loadUrl(loginUrl);
        webView.setLayoutParams(layoutParams);
        webView.setVisibility(View.INVISIBLE);
        webView.getSettings().setSavePassword(false);
        webView.setDownloadListener(new DownloadListener(this));

        webContainer.addView(webView);
        contentLayout.addView(webContainer, layoutParams);

        handler = new Handler();
        monitor = new WebViewMonitor(loadingDialog,
                handler);
    }

    @Override
    public void dismiss() {
        try {
            // Tear-down order: hide loading, clear the web cache, stop and destroy the WebView,
            // empty the container, cancel timers, then close. If any step throws, the exception is
            // only logged and super.dismiss is skipped. On a repeated call the null checks skip
            // the view cleanup.
            loadingDialog.dismiss();
            WebCacheUtils.clearCache(getContext());
            if (webView != null) {
                webView.stopLoading();
                webView.clearHistory();
                if (webContainer != null) {
                    webContainer.removeView(webView);
                }

                webView.removeAllViews();
                webView.freeMemory();
                webView.destroy();
                webView = null;
            }
            if (webContainer != null) {
                webContainer.removeAllViews();
                webContainer = null;
            }

            monitor.cancelTimers();
            super.dismiss();
        }
        catch (Exception ex) {
            Logger.info("HwIDOpenSDK", StringUtils.anonymize(ex.toString()), ex);
        }
    }

    /**
     * 上报快登用户真实使用情况
     */
    void reportResult(boolean result) {

        // 创建反馈数据
        ReportData mReportData = new ReportData(activity.getApplicationContext(),
                "104");
        // true produces a "cancel" result with error message "cancel"; false produces "success"
        // with an empty error message. Both carry the current time and the phone number from the
        // URL, and are sent through reportEvent, not recordEvent.
        mReportData.setTime(System.currentTimeMillis());
        if (result) {
            mReportData.setErrorMessage("cancel");
            mReportData.setPhoneInfo(phoneNumber);// phoneinfo

            // 快登结果
            mReportData.setResult("cancel");
        }
        else {
            mReportData.setErrorMessage("");
            mReportData.setPhoneInfo(phoneNumber);// phoneinfo

            // 快登结果
            mReportData.setResult("success");
        }

        // 填充反馈数据
        EventReporter.getInstance().reportEvent(activity.getApplicationContext(),
                mReportData);
    }
}
