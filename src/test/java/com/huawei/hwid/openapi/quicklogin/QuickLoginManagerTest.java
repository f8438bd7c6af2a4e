/*
 * Tests QuickLoginManager.quickLogin, which opens a WebLoginDialog for a token taken from the
 * login page and reports to a handler. One run follows the page to success. A second run makes the
 * page fail to load and expects RESULT_CANCEL. Both runs share one handler, so their results are
 * read as the first and the second.
 */
package com.huawei.hwid.openapi.quicklogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.huawei.hwid.openapi.AccountFlows;
import com.huawei.hwid.openapi.out.OutReturn;
import com.huawei.hwid.openapi.quicklogin.ui.webdialog.WebLoginDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QuickLoginManagerTest {

    @Test
    public void theQuickLoginPageEndsInOk() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AccountFlows.server().signIn("Fay");
        // The app id is set on the shared instance before quickLogin is called.
        QuickLoginManager.getInstance().setAppId(AccountFlows.APP_ID);
        AccountFlows.Recorder handler = new AccountFlows.Recorder();

        QuickLoginManager.getInstance().quickLogin(activity, AccountFlows.tokenFromLoginPage(), "13800000000", handler);
        // The page dialog is awaited instead of being read at once.
        Dialog page = AccountFlows.awaitDialog(WebLoginDialog.class);
        AccountFlows.followPage(page);

        assertTrue(OutReturn.isRequestSuccess((Bundle) handler.await(1)));

        // a page that does not load (no network) ends in a cancel
        QuickLoginManager.getInstance().quickLogin(activity, AccountFlows.tokenFromLoginPage(), "13800000000", handler);
        // Waiting for a WebLoginDialog newer than the first page keeps the finished dialog from
        // being picked up.
        WebView view = AccountFlows.webView(AccountFlows.awaitDialog(WebLoginDialog.class, page).getWindow().getDecorView());
        // Reporting a host lookup error for the last loaded URL to the page's WebViewClient makes
        // the page count as not loaded.
        shadowOf(view).getWebViewClient().onReceivedError(view, WebViewClient.ERROR_HOST_LOOKUP, "no network", shadowOf(view).getLastLoadedUrl());
        assertEquals(QuickLoginManager.RESULT_CANCEL, OutReturn.getRetCode((Bundle) handler.await(2)));
    }
}
