/*
 * Shows the OAuth authorize page in a full-size web view inside a dialog and turns the final
 * redirect into a result bundle for the request's handler. onCreate builds the loading dialog and
 * a WebViewMonitor that shares it, then loads the address from authorizeUrl(). The WebViewClient
 * sends any address starting with the oob URL to onRedirect, and reports other pages to the
 * monitor. onRedirect parses the pairs, marks the flow finished, stops the monitor's timers,
 * closes both dialogs and calls the handler's finish.
 */
package com.huawei.hwid.openapi.auth;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.huawei.hwid.openapi.config.AuthRequest;
import com.huawei.hwid.openapi.config.ServerUrls;
import com.huawei.hwid.openapi.out.OutReturn;
import com.huawei.hwid.openapi.quicklogin.ui.webdialog.LoadingDialog;
import com.huawei.hwid.openapi.quicklogin.util.common.MessageStore;
import com.huawei.hwid.openapi.tools.DataUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * The OAuth login page in a web view. The page ends by going to the oob address with the result
 * in the fragment (access_token and expires_in, or error and error_description), which is handed
 * to the request's handler.
 */
public class DialogWebAuth extends Dialog {

    /** set once the current authorize flow has handed on its result */
    static boolean finished = false;

    final AuthRequest request;

    WebView webView;

    WebViewMonitor monitor;

    LoadingDialog loadingDialog;

    public DialogWebAuth(AuthRequest request) {
        super(request.activity);
        this.request = request;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The flag is static, so it is reset here; a true value left by an earlier flow would make
        // onRedirect ignore this dialog's redirect.
        finished = false;
        loadingDialog = new LoadingDialog(request.activity, null);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setLoadingText(MessageStore.getMessage(10100));
        // The monitor gets the same loading dialog so it can hide it later; the Handler is bound
        // to the thread running onCreate, the UI thread, so the monitor can post work back to it.
        monitor = new WebViewMonitor(request, loadingDialog, new Handler());
        webView = new WebView(getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Both this method and onPageStarted catch the oob address, since either may see
                // it first; the finished flag in onRedirect keeps the result from going out twice.
                // Returning true stops the web view from loading the oob address itself.
                if (url.startsWith(ServerUrls.oobUrl)) {
                    onRedirect(url);
                    return true;
                }
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (url.startsWith(ServerUrls.oobUrl)) {
                    onRedirect(url);
                } else {
                    // Only pages other than the oob address are reported to the monitor.
                    super.onPageStarted(view, url, favicon);
                    monitor.onPageStart(view, DialogWebAuth.this);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                monitor.onPageFinished(view);
            }
        });
        setContentView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        webView.loadUrl(authorizeUrl());
    }

    /**
     * Builds the token-grant address from ServerUrls.authorizeUrl; each value is URL-encoded, a
     * null one becomes empty through encode, and sso_st is added only when the request carries a
     * token.
     */
    String authorizeUrl() {
        StringBuilder url = new StringBuilder(ServerUrls.authorizeUrl);
        url.append("?response_type=token&client_id=").append(encode(request.clientId));
        url.append("&scope=").append(encode(request.scope));
        url.append("&redirect_uri=").append(encode(request.redirectUri));
        if (request.token != null) {
            url.append("&sso_st=").append(encode(request.token));
        }
        return url.toString();
    }

    /**
     * Reads the fragment of the oob address into a result bundle and ends the flow.
     */
    void onRedirect(String url) {
        if (finished) {
            return;
        }
        Bundle result = new Bundle();
        // Everything after the oob prefix is split into key=value pairs on '&'; e.g. a remainder
        // access_token=a%2Bb&expires_in=3600 stores access_token "a+b" and expires_in "3600".
        String fragment = url.substring(ServerUrls.oobUrl.length());
        for (String pair : fragment.split("&")) {
            int index = pair.indexOf('=');
            // Pairs with no '=' or with an empty key (index 0) are skipped; an empty value is
            // kept.
            if (index > 0) {
                result.putString(decode(pair.substring(0, index)), decode(pair.substring(index + 1)));
            }
        }
        // Success depends only on access_token being present; otherwise the error field becomes
        // the fail code, with 1 as the default given to getIntFromBundle.
        if (result.getString("access_token") != null) {
            OutReturn.addSuccessCode(result);
        } else {
            OutReturn.addFailCode(result, DataUtils.getIntFromBundle(result, "error", 1));
            result.putString("err_info", result.getString("error_description"));
        }
        // Set before the handler is called, so a second redirect event arriving later returns at
        // once.
        finished = true;
        monitor.cancelTimers();
        loadingDialog.dismiss();
        dismiss();
        request.reqHandler.finish(result);
    }

    private static String encode(String value) {
        try {
            // UTF-8 support is required of every Java platform, so the catch is not expected to
            // run.
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    private static String decode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
