/*
 * Displays a single notice page in a WebView. It loads the url extra only after
 * ResourceUtil.matchesAnyPattern accepts it, and otherwise shows a bundled error page.
 * NoticeWebViewClient and NoticeChromeClient read and change the package-private fields webView,
 * progressBar, firstLoad, imagesBlocked and loadFailed to track the load. Network images stay
 * blocked until the first load reaches full progress, and the bottom back buttons appear only when
 * the WebView has history. Back presses, from the key or the buttons, step back through that
 * history and finish the activity when none is left.
 */
package com.huawei.gamebox.buoy.sdk.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huawei.gamebox.buoy.sdk.core.util.ResourceUtil;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

public class NoticeActivity extends FragmentActivity implements View.OnClickListener
{
    static final String TAG = NoticeActivity.class.getSimpleName();
    
    WebView webView = null;
    
    ProgressBar progressBar;
    
    /**
     * True until the first onPageFinished; it decides whether a finished page schedules a
     * PageLoadedRunnable or updates the buttons.
     */
    boolean firstLoad = true;
    
    /**
     * Set while setBlockNetworkImage(true) is in force, so the chrome client lifts the block only
     * once.
     */
    boolean imagesBlocked = false;
    
    /**
     * Toggled by load errors, so the error page is loaded once and an error while loading it only
     * clears the flag.
     */
    boolean loadFailed = false;
    
    private View preclassView;
    
    private View dividerView;
    
    private View goBackView;
    
    /**
     * Always restores clickability, which onClick turns off, then shows or hides the two buttons
     * and their divider together.
     */
    final void setButtonsVisible(boolean isVisible)
    {
        preclassView.setClickable(true);
        goBackView.setClickable(true);
        if(isVisible)
        {
            preclassView.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
            goBackView.setVisibility(View.VISIBLE);
        }
        else
        {
            preclassView.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
            goBackView.setVisibility(View.GONE);
        }
    }
    
    final void showLoadError()
    {
        if(webView != null)
        {
            webView.loadUrl("file:///android_asset/html/httperror.html");
        }
    }
    
    @Override
    public void onClick(View v)
    {
        // Ids are resolved by resource name at click time, so both buttons share this one handler.
        if(v.getId() == ResourceUtil.getIdResource(getApplicationContext(), "has_preclass")
                || v.getId() == ResourceUtil.getIdResource(getApplicationContext(), "go_back"))
        {
            // Clicks stay off until setButtonsVisible runs again on the next page event, so
            // repeated taps cannot step back twice.
            preclassView.setClickable(false);
            goBackView.setClickable(false);
            if(webView != null && webView.canGoBack())
            {
                webView.goBack();
            }
            else
            {
                finish();
            }
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(
                ResourceUtil.getLayoutId(getApplicationContext(), "buoy_notice_detail"));
        
        webView =
                (WebView)findViewById(ResourceUtil.getIdResource(this, "webview"));
        
        webView.getSettings().setSupportZoom(true);
        // 启用Java脚本
        webView.getSettings().setJavaScriptEnabled(true);
        // 安全设置
        ResourceUtil.applySecuritySettings(this);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // 自适应屏幕
        webView.getSettings().setUseWideViewPort(true);
        // 屏幕大小
        webView.getSettings().setLoadWithOverviewMode(true);
        // 帮助开发者控制网页的默认缩放
        webView.getSettings().setBuiltInZoomControls(true);
        // setDisplayZoomControls exists only from API 11, so the call is skipped on older devices.
        if(Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
        {
            webView.getSettings().setDisplayZoomControls(false);
        }
        // Keeps the platform user agent and appends the hispace token after a space.
        webView.getSettings().setUserAgentString(
                webView.getSettings().getUserAgentString() + " hispace");
        // 调整网站加载的优先次序。第一次加载时，优先加载文字（RenderPriority.HIGH）
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // 先不显示图片
        webView.getSettings().setBlockNetworkImage(true);
        // Recorded so NoticeChromeClient unblocks images once the page reports full progress.
        imagesBlocked = true;
        // 获得焦点，接收触屏事件
        webView.requestFocus();
        webView.setWebViewClient(new NoticeWebViewClient(this));
        webView.setWebChromeClient(new NoticeChromeClient(this));
        
        preclassView = findViewById(ResourceUtil.getIdResource(getApplicationContext(), "has_preclass"));
        dividerView = findViewById(ResourceUtil.getIdResource(getApplicationContext(), "has_line"));
        goBackView = findViewById(ResourceUtil.getIdResource(getApplicationContext(), "go_back"));
        progressBar = (ProgressBar)findViewById(ResourceUtil.getIdResource(getApplicationContext(), "bottomDevider"));
        
        // Buttons start hidden; the web client shows them later only when there is history to go
        // back to.
        setButtonsVisible(false);
        preclassView.setOnClickListener(this);
        goBackView.setOnClickListener(this);
        dividerView.setOnClickListener(this);
        firstLoad = true;
        
        String url = null;
        Intent intent = getIntent();
        if(intent != null)
        {
            url = intent.getStringExtra("url");
        }
        // A missing extra becomes an empty string, which then goes through the same pattern check
        // as any other url.
        if(url == null)
        {
            url = "";
        }
        if(!ResourceUtil.matchesAnyPattern(url))
        {
            DebugConfig.e(TAG, "checkLocalWhiteDomain fail!");
            // Set before the error page loads, so an error reported for that page clears the flag
            // instead of loading it again.
            loadFailed = true;
            showLoadError();
        }
        else
        {
            webView.loadUrl(url);
        }
        
        TextView backView = (TextView)findViewById(ResourceUtil.getIdResource(getApplicationContext(), "backGame"));
        // 添加返回游戏监听
        backView.setOnClickListener(new BackGameClickListener(this));
    }
    
    @Override
    protected void onDestroy()
    {
        if(webView != null)
        {
            webView.destroy();
        }
        super.onDestroy();
    }
    
    /**
     * 点击返回按钮，如果是网页页面，页面回退
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean ret = false;
        // Only a back press with WebView history is consumed. Every other key, and back on the
        // first page, goes to the default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack())
        {
            webView.goBack();
            ret = true;
        }
        else
        {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
    }
}
