/*
 * Shows the buoy's tabbed web pages: a bottom bar of IconTabs built from ConstantsHolder.tabInfos,
 * with one WebView per tab id. WebViews are created lazily and kept in webViews, and the webView
 * field always points at the visible one. onCreate reads the context and starting tabId.
 * onCreateView builds the views and JS bridges, then creates and loads the WebView for that tab.
 * onTabClick swaps or creates WebViews and reloads the tab's signed URL. WebPageClient and
 * WebPageChromeClient read and write the package-visible fields (errorShown, rootPage, title and
 * back views). Back and close requests end in handleBack or the host activity's OnCloseListener.
 */
package com.huawei.gamebox.buoy.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.gamebox.buoy.sdk.core.util.ConstantsHolder;
import com.huawei.gamebox.buoy.sdk.core.util.DisplayUtil;
import com.huawei.gamebox.buoy.sdk.core.util.ResourceUtil;
import com.huawei.gamebox.buoy.sdk.core.util.StringUtil;
import com.huawei.gamebox.buoy.sdk.inter.FloatViewListener;
import com.huawei.gamebox.buoy.sdk.inter.JsCallback;
import com.huawei.gamebox.buoy.sdk.inter.OnCloseListener;
import com.huawei.gamebox.buoy.sdk.net.bean.TabInfo;
import com.huawei.gamebox.buoy.sdk.service.UrlSigner;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;
import com.huawei.gamebox.buoy.sdk.widget.BaseFragment;
import com.huawei.gamebox.buoy.sdk.widget.BuoyJsObject;
import com.huawei.gamebox.buoy.sdk.widget.FansJsObject;
import com.huawei.gamebox.buoy.sdk.widget.IconTab;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 悬浮窗主页面结构
 * 底部按钮栏，每个按钮对应一个webView，切换按钮时显示对应页面
 */
public final class WebPageFragment extends BaseFragment
    implements View.OnClickListener, FloatViewListener, JsCallback {

    /**
     * Application context, set in onCreate; resource-id lookups and toasts here depend on it being
     * set before onCreateView.
     */
    Context context;

    /**
     * 底部按钮栏
     */
    private LinearLayout bottomLayout;
    private TextView backGameView;
    TextView titleView;
    View preclassView;
    View backView;
    View lineView;

    /**
     * Found under the "bottomDevider" id, the same id that tab WebViews are laid out above.
     */
    ProgressBar progressBar;

    /**
     * 页面容器，webview，用于页面交互
     */
    WebView webView;

    /**
     * Root of the inflated layout; every tab WebView is added to it and removed again in
     * onDestroyView.
     */
    private ViewGroup container;

    /**
     * Created in onCreateView and used by loadUrl only when needSign is true.
     */
    private UrlSigner urlSigner;

    /**
     * The tab id also serves as the page address once UrlSigner.stripHtmlPrefix is applied.
     */
    private String tabId;

    /**
     * Set only when the host activity implements OnCloseListener; while it is null, close and
     * confirm requests are dropped.
     */
    private OnCloseListener callback;

    /**
     * The currently selected tab view, kept non-clickable until another tab is chosen.
     */
    private View selectedTab;

    /**
     * Shared with WebPageClient: toggled on load errors and reset to false on every tab switch.
     */
    boolean errorShown = false;

    /**
     * True until the first page of the current tab finishes loading; WebPageClient uses it to hide
     * the back controls.
     */
    boolean rootPage = true;

    /**
     * 悬浮窗内部JavaScript接口，用于与JavaScript交互
     */
    private BuoyJsObject buoyJsObject;

    /**
     * Package-visible so WebPageClient can pass it the current URL on each page start and finish.
     */
    FansJsObject fansJsObject;

    /**
     * Maps each tab id to its WebView; WebViews survive tab switches and are destroyed only in
     * onDestroyView.
     */
    private Map<String, WebView> webViews = new HashMap<>();

    /**
     * 获取WebPageFragment
     *
     * @param tabId tabId
     * @return WebPageFragment
     */
    public static WebPageFragment newInstance(String tabId) {
        // The tab id travels in the arguments Bundle, which onCreate reads back.
        WebPageFragment fragment = new WebPageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tabId", tabId);
        fragment.setArguments(bundle);
        DebugConfig.d("WebPageFragment", "WebPageFragment newInstance ");
        return fragment;
    }

    /**
     * Applies the shared settings, clients and JavaScript bridges to every tab's WebView, so tabs
     * created in onCreateView and onTabClick behave the same.
     */
    private void configureWebView(WebView webView) {
        // 是否支持缩放
        webView.getSettings().setSupportZoom(true);
        // 是否支持Javascripts
        webView.getSettings().setJavaScriptEnabled(true);
        // 是否可以打开弹窗
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // 设置view是否逐渐适应屏幕大小
        webView.getSettings().setUseWideViewPort(true);
        // 设置是否开启概览屏幕模式
        webView.getSettings().setLoadWithOverviewMode(true);
        // 是否使用内置控制器，默认是false
        webView.getSettings().setBuiltInZoomControls(true);
        // 平台版本API号大于等于11时，隐藏内置控制器
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // setDisplayZoomControls exists from API 11 (HONEYCOMB).
            webView.getSettings().setDisplayZoomControls(false);
        }

        // 混用http和https的网页处理；兼容模式：允许http图片等被动内容，阻止http脚本等主动内容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // A marker is appended to the default user agent instead of replacing it.
        webView.getSettings()
            .setUserAgentString(webView.getSettings().getUserAgentString() + " hispace");

        // 设置渲染优先级
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // 阻止加载网络图片
        webView.getSettings().setBlockNetworkImage(true);

        webView.requestFocus();
        //设置Web视图
        webView.setWebViewClient(new WebPageClient(this));
        webView.setWebChromeClient(new WebPageChromeClient(this));
        //添加js交互接口
        webView.addJavascriptInterface(fansJsObject, "fansJSInterface");
        webView.addJavascriptInterface(buoyJsObject, "HiSpaceObject");
        //移除系统注入的js接口
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
    }

    /**
     * Acts on whichever WebView is current. A null WebView or empty URL gives a toast and the
     * error page. A URL rejected by ResourceUtil.matchesAnyPattern gives the error page with a
     * different toast. Any exception while signing or loading also ends on the error page.
     */
    final void loadUrl(String url, boolean needSign) {
        if (null != webView && !StringUtil.isNull(url)) {
            if (ResourceUtil.matchesAnyPattern(url)) {
                try {
                    if (needSign) {
                        String signedQuery = urlSigner.buildSignedUrl(url);
                        // The signed query returned by buildSignedUrl is appended to the prefix of
                        // the original URL.
                        url = ResourceUtil.getUrlPrefix(url) + signedQuery;
                    }
                    webView.loadUrl(url);
                } catch (Exception e) {
                    loadErrorPage();
                    DebugConfig.e("WebPageFragment", "dealUrl exception:", e);
                    Toast.makeText(context, "url处理错误", Toast.LENGTH_SHORT).show();
                }
            } else {
                loadErrorPage();
                DebugConfig.e("WebPageFragment", "Fail to check local white domain");
                Toast.makeText(context, "url非法地址", Toast.LENGTH_SHORT).show();
            }
        } else {
            loadErrorPage();
            Toast.makeText(context, "url错误", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Loads the bundled error page into the current WebView; this does nothing when no WebView
     * exists yet.
     */
    final void loadErrorPage() {
        if (null != webView) {
            webView.loadUrl("file:///android_asset/html/httperror.html");
        }
    }

    /**
     * Returns early when the fragment is detached. Otherwise it steps back in the current tab's
     * history, and closes through the callback only when there is no history left.
     */
    private void handleBack() {
        if (getActivity() == null) {
            return;
        }
        if (null != webView && webView.canGoBack()) {
            webView.goBack();
        } else {
            // 网页无法后退，则直接关闭
            if (null != callback) {
                callback.onClose();
            }
        }
    }

    @Override
    public void notifyDone() {
        // A completion signal from JavaScript is treated like a back press.
        handleBack();
    }

    @Override
    public void onTabClick(View view) {
        // The previously selected tab becomes selectable again before the new one is marked.
        if (null != selectedTab) {
            selectedTab.setSelected(false);
            selectedTab.setClickable(true);
        }
        view.setSelected(true);
        // The selected tab is made non-clickable so tapping it again does not reload it.
        view.setClickable(false);

        TabInfo tabInfo = (TabInfo) view.getTag();

        // The tab id is turned into the page URL before tabId is overwritten.
        String tabUrl = UrlSigner.stripHtmlPrefix(tabInfo.tabId_);
        tabId = tabInfo.tabId_;

        DebugConfig.d("WebPageFragment", "onItemClicked tabId:" + tabId);

        // Re-arms rootPage so WebPageClient hides the back controls when this tab's first page
        // finishes.
        rootPage = true;

        // Shows the WebView for the clicked tab and hides all the others. Its history is cleared
        // so back navigation cannot return to pages from an earlier visit. A null or empty tab id
        // matches no entry.
        for (Map.Entry<String, WebView> entry : webViews.entrySet()) {
            if (!StringUtil.isNull(tabInfo.tabId_) && tabInfo.tabId_.equals(entry.getKey())) {
                webView = entry.getValue();
                webView.clearHistory();
                webView.setVisibility(View.VISIBLE);
            } else {
                entry.getValue().setVisibility(View.GONE);
            }
        }
        // When no WebView exists for this tab yet, one is created between the "head" and
        // "bottomDevider" views and becomes current.
        if (webViews.get(tabInfo.tabId_) == null) {
            RelativeLayout.LayoutParams
                layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.ABOVE,
                ResourceUtil.getIdResource(context, "bottomDevider"));
            layoutParams.addRule(RelativeLayout.BELOW,
                ResourceUtil.getIdResource(context, "head"));
            WebView wv = new WebView(getActivity());
            wv.setLayoutParams(layoutParams);

            configureWebView(wv);

            container.addView(wv);
            webViews.put(tabInfo.tabId_, wv);
            webView = wv;
        }
        // Runs for both new and existing WebViews, so every tab click reloads the tab from its
        // signed start URL.
        loadUrl(tabUrl, true);
        selectedTab = view;

        DisplayUtil.clearRedPoint(tabInfo.tabId_);

        if (view instanceof IconTab) {
            ((IconTab) view).setRedPoint(false);
        }
        // Reset after the load starts, so the new tab's first page is not treated as an error
        // follow-up.
        errorShown = false;
    }

    @Override
    public void onChangeUserLogin() {
        if (null != callback) {
            // A login change from JavaScript is passed to the host as a confirm, not a close.
            callback.onConfirm();
        }
    }

    @Override
    public void notifyResult(String url) {
        // A null or empty URL reloads the current page. Any other URL is loaded directly into the
        // current WebView without going through loadUrl.
        if (StringUtil.isNull(url)) {
            webView.reload();
        } else {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Hosts that do not implement OnCloseListener leave callback null.
        if (activity instanceof OnCloseListener) {
            callback = (OnCloseListener) activity;
        }
    }

    @Override
    public void onClick(View view) {
        // View ids are looked up by resource name on every click. lineView is also registered, but
        // its "has_line" id matches neither branch, so its clicks do nothing.
        if (view.getId() == ResourceUtil.getIdResource(context, "backGame")) {
            if (null != callback) {
                callback.onClose();
            }
        } else if (view.getId() == ResourceUtil.getIdResource(context, "has_preclass") ||
            view.getId() == ResourceUtil.getIdResource(context, "go_back")) {
            // Both back controls stay disabled until WebPageClient.onPageFinished re-enables them,
            // so repeated taps cannot queue several back steps.
            preclassView.setClickable(false);
            backView.setClickable(false);
            handleBack();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getActivity() is non-null during onCreate. The arguments must carry tabId from
        // newInstance, because onCreateView calls tabId.equals.
        context = getActivity().getApplicationContext();
        tabId = getArguments().getString("tabId");

        DebugConfig.d("WebPageFragment", "WebPageFragment onCreate ");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without attaching it to the parent; the framework attaches the
        // returned view.
        View view = inflater.inflate(ResourceUtil.getLayoutId(context,
            "buoy_webpage_fragment"),
            container, false);
        // The signer must exist before the loadUrl(..., true) call at the end of this method.
        urlSigner = new UrlSigner(context);
        this.container = (ViewGroup) view;
        progressBar = (ProgressBar) view.findViewById(ResourceUtil.getIdResource(context,
            "bottomDevider"));
        preclassView = view.findViewById(ResourceUtil.getIdResource(context,
            "has_preclass"));
        lineView = view.findViewById(ResourceUtil.getIdResource(context,
            "has_line"));
        backView = view.findViewById(ResourceUtil.getIdResource(context,
            "go_back"));
        preclassView.setOnClickListener(this);
        backView.setOnClickListener(this);
        lineView.setOnClickListener(this);

        //游戏按钮事件及初始化
        backGameView = (TextView) view.findViewById(ResourceUtil.getIdResource(context,
            "backGame"));
        backGameView.setOnClickListener(this);

        titleView = (TextView) view.findViewById(ResourceUtil.getIdResource(context,"class_name"));

        bottomLayout = (LinearLayout) view.findViewById(ResourceUtil.getIdResource(context,
            "bottom"));
        //悬浮窗内部JavaScript接口，用于与JavaScript交互
        buoyJsObject = new BuoyJsObject(context);
        buoyJsObject.registerCallBack(this);
        fansJsObject = new FansJsObject(context);
        fansJsObject.registerCallBack(this);

        DisplayUtil.getScreenWidth(context);

        // The tab list is read from a static holder; when it is null, no tabs or WebView are
        // built, and the final loadUrl only shows the "url错误" toast.
        List<TabInfo>
            tabInfos = ConstantsHolder.tabInfos;

        // These layout params are used for at most one WebView, the one for the matching tab.
        RelativeLayout.LayoutParams
            layoutParams = new RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ABOVE,
            ResourceUtil.getIdResource(context, "bottomDevider"));
        layoutParams.addRule(RelativeLayout.BELOW,
            ResourceUtil.getIdResource(context, "head"));

        if (tabInfos != null) {
            webViews.clear();
            for (TabInfo tabInfo : tabInfos) {
                IconTab iconTab = new IconTab(context);
                iconTab.setBackgroundResource(ResourceUtil.getDrawableResource(context, "buoy_bottomtab_selector"));
                iconTab.setIconData(tabInfo.tabIcon_, this);
                iconTab.setTitle(tabInfo.tabName_);
                iconTab.setTag(tabInfo);
                //根据前页面传递过来的id判断显示第几个tab
                if (tabId.equals(tabInfo.tabId_)) {
                    iconTab.setSelected(true);
                    iconTab.setClickable(false);
                    selectedTab = iconTab;
                    DisplayUtil.clearRedPoint(tabInfo.tabId_);

                    WebView wv = new WebView(getActivity());
                    wv.setLayoutParams(layoutParams);
                    configureWebView(wv);

                    this.container.addView(wv);
                    webViews.put(tabInfo.tabId_, wv);
                    webView = wv;
                } else {
                    iconTab.updateRedPoint(tabInfo.tabId_);
                }
                bottomLayout.addView(iconTab);
            }
        }

        // 打开当前tab对应的页面
        loadUrl(UrlSigner.stripHtmlPrefix(tabId), true);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        DebugConfig.d("WebPageFragment", "WebPageFragment onDestroyView ");
        // Each WebView is detached from the container before it is destroyed, and the map is then
        // emptied.
        for (WebView wv : webViews.values()) {
            container.removeView(wv);
            wv.destroy();
        }
        webViews.clear();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume reloads the current page, including the first resume right after
        // onCreateView has started the initial load.
        if (webView != null) {
            webView.reload();
        }
    }
}
