package com.huawei.hwid.openapi;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.huawei.hwid.openapi.out.IHwIDCallBack;
import com.huawei.hwid.openapi.out.ResReqHandler;
import com.huawei.hwid.openapi.tools.AccountPrefs;
import com.huawei.hwid.openapi.tools.encrypt.HwIDSecret;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.AccountServer;

/**
 * Test steps shared by the account SDK tests: the stand-in server, the browser's part on the
 * login pages, and a recorder for callbacks and result handlers.
 */
public class AccountFlows {

    /**
     * Sent as client_id to the login page.
     */
    public static final String APP_ID = "10203040";

    public static AccountServer server() throws Exception {
        return AccountServer.start();
    }

    /** Records what a login callback or a result handler gets. */
    public static class Recorder extends ResReqHandler implements IHwIDCallBack {
        /**
         * Results can be added from other threads while await() reads the list, hence a
         * copy-on-write list.
         */
        public final List<Object> got = new CopyOnWriteArrayList<Object>();

        @Override
        public void onComplete(Bundle bundle) {
            got.add(bundle);
        }

        @Override
        public void onUserInfo(String userInfo) {
            got.add(userInfo);
        }

        /** Runs the main looper until the n-th result has come, and returns it. */
        public Object await(int n) throws Exception {
            // Idles the main looper before each sleep so posted results get delivered, and stops
            // after 10 s.
            long end = System.currentTimeMillis() + 10000;
            while (got.size() < n && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            // A final idle delivers anything posted between the last pass and the end of the loop.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue("result " + n + " did not come", got.size() >= n);
            // n counts from 1.
            return got.get(n - 1);
        }

        /** The n-th login result handed to the proxy, decrypted. */
        public JSONObject loginResult(Activity activity, int n) throws Exception {
            return new JSONObject(HwIDSecret.decrypt(activity, (String) await(n)));
        }
    }

    /** Runs the main looper until a dialog of the type has been shown, and returns the last one. */
    public static Dialog awaitDialog(Class<?> type) throws Exception {
        return awaitDialog(type, null);
    }

    /** The same, for a dialog shown after the given one. */
    public static Dialog awaitDialog(Class<?> type, Dialog after) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            // Scans from the newest dialog back and stops at `after`, so only dialogs shown after
            // it count. With null, every shown dialog is checked.
            for (int i = shown.size() - 1; i >= 0 && shown.get(i) != after; i--) {
                if (type.isInstance(shown.get(i))) {
                    return shown.get(i);
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    /** Opens the address as a browser would and returns where the page redirects to. */
    public static String browse(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Redirects are not followed, so the Location header can be returned. Any status other
        // than 302 fails the test.
        connection.setInstanceFollowRedirects(false);
        assertTrue(url, connection.getResponseCode() == 302);
        String location = connection.getHeaderField("Location");
        connection.disconnect();
        return location;
    }

    /**
     * Depth-first search that returns the first WebView found, or null if there is none.
     */
    public static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The page the dialog's web view loaded is opened; its redirect goes to the view's client. */
    public static void followPage(Dialog dialog) throws Exception {
        WebView view = webView(dialog.getWindow().getDecorView());
        String next = browse(shadowOf(view).getLastLoadedUrl());
        // Hands the redirect target to the view's client, as a WebView following the redirect
        // would.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, next);
    }

    /** A token of the account the login page signs in, taken from the page's redirect. */
    public static String tokenFromLoginPage() throws Exception {
        String location = browse(System.getProperty("hwid.authorize.url") + "?client_id=" + APP_ID);
        // 13 is the length of "access_token=". The token must be followed by "&expires_in", or the
        // substring call throws.
        return location.substring(location.indexOf("access_token=") + 13, location.indexOf("&expires_in"));
    }

    /** What a finished login leaves stored: the owner account with its token. */
    public static AccountServer.Account storeOwner(Activity activity, String name) throws Exception {
        AccountServer.Account owner = server().signIn(name);
        String token = tokenFromLoginPage();
        String userInfo = new JSONObject().put("userID", owner.userId).put("userName", name).toString();
        // The token and user info are stored under both the "default" and null names, and under
        // both keys, so lookups of either kind find the owner.
        OpenHwID.storeAccessToken(activity, APP_ID, "default", token, null);
        OpenHwID.storeAccessToken(activity, APP_ID, null, token, null);
        AccountPrefs.putString(activity, "userInfo_Default", userInfo);
        AccountPrefs.putString(activity, "userInfo", userInfo);
        return owner;
    }
}
