/*
 * Shows a notice page in a WebView dialog sized from the screen height and loaded from a local
 * notice file. onCreate builds everything. The package-visible fields are state shared with helper
 * classes. NoticeOkListener dismisses through self and then calls callback. NoticeWebChromeClient
 * uses webView and imagesBlocked to unblock images once loading finishes. NoticeWebViewClient uses
 * errorShown and webView to load an error page. These fields stay null or false until onCreate
 * runs.
 */
package com.huawei.gamebox.buoy.sdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.gamebox.buoy.sdk.core.util.ConstantsHolder;
import com.huawei.gamebox.buoy.sdk.core.util.DisplayUtil;
import com.huawei.gamebox.buoy.sdk.core.util.ResourceUtil;
import com.huawei.gamebox.buoy.sdk.service.NoticeManager;

public final class NoticeDialog extends Dialog {
    
    NoticeDialog self = null;
    
    WebView webView = null;
    
    /**
     * True from onCreate until the chrome client sees progress reach 100. While true, network
     * images are blocked.
     */
    boolean imagesBlocked = false;
    
    NoticeDialogListener callback = null;
    
    /**
     * Flipped on each load error, so errors alternate between loading the error page and being
     * ignored.
     */
    boolean errorShown = false;
    private Context context;
    private BuoyJsObject jsObject;
    
    public NoticeDialog(Context context, NoticeDialogListener callback, int theme) {
        super(context, theme);
        this.context = context;
        this.callback = callback;
    }
    
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the Ok button closes the dialog this way; a touch outside the window does not.
        setCanceledOnTouchOutside(false);
        self = this;
        Window window = getWindow();
        
        window.requestFeature(Window.FEATURE_NO_TITLE);
        
        int layoutId = ResourceUtil.getLayoutId(context, "buoy_notice_dialog");
        
        ViewGroup.LayoutParams layoutParam;
        
        int dialogHeight;
        int screenHeight = DisplayUtil.getScreenHeight(context);
        // The height is 90% of the screen height in landscape and 80% in portrait. For example,
        // 1080 in landscape gives 972, and 1920 in portrait gives 1536.
        if (DisplayUtil.isLandscape(context)) {
            layoutParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (
                    screenHeight * 0.9));
            dialogHeight = (int) (screenHeight * 0.9);
        } else {
            layoutParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (
                    screenHeight * 0.8));
            dialogHeight = (int) (screenHeight * 0.8);
        }
        setContentView(LayoutInflater.from(context).inflate(layoutId, null), layoutParam);
        ((TextView) findViewById(ResourceUtil.getIdResource(context, "buoy_notice_title"))).setText(
                ConstantsHolder.extraParams.get("noticeTitle"));
        
        Button btnOk = (Button) findViewById(ResourceUtil.getIdResource(context, "buoy_notice_ok"));
        btnOk.setOnClickListener(new NoticeOkListener(this));
        webView = (WebView) findViewById(ResourceUtil.getIdResource(context, "buoy_notice_content"));
        LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) webView.getLayoutParams();
        // The WebView gets the dialog height minus 140dp, which leaves that space for the other
        // views. For example, at density 3: 1536 - 420 = 1116.
        para.height = dialogHeight - DisplayUtil.dipToPixels(context, 140.0F);
        webView.setLayoutParams(para);
        
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setJavaScriptEnabled(true);
        
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        ResourceUtil.getUserAgent(context);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        
        webView.getSettings().setBuiltInZoomControls(true);
        // setDisplayZoomControls exists only from API 11. Older devices keep the default on-screen
        // controls while built-in zoom is on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.getSettings().setDisplayZoomControls(false);
        }
        // Appends " hispace" to the platform user agent rather than replacing it.
        webView.getSettings()
                .setUserAgentString(webView.getSettings().getUserAgentString() + " hispace");
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Network images are held back while the page loads. The chrome client lifts this at 100%
        // progress.
        webView.getSettings().setBlockNetworkImage(true);
        imagesBlocked = true;
        webView.requestFocus();
        webView.setWebViewClient(new NoticeWebViewClient(this));
        
        jsObject = new BuoyJsObject(context);
        jsObject.registerCallBack(null);
        // Exposes jsObject to page script under the name HiSpaceObject.
        webView.addJavascriptInterface(jsObject, "HiSpaceObject");
        // Removes these interface names from the WebView's JavaScript bridges.
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        
        webView.setWebChromeClient(new NoticeWebChromeClient(this));
        
        String filePath = "file://" + NoticeManager.getNoticeFilePath(context);
        webView.loadUrl(filePath);
    }
    
}
