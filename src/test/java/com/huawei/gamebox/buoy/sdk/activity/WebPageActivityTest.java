/*
 * Starts the buoy SDK against a local store server, then opens WebPageActivity for a tab ID and
 * inspects its WebPageFragment. Tab pages load with a cpSign parameter added and carry the app ID.
 * Bottom-bar children switch tabs by replacing the WebView, and addresses outside the white list
 * show the error page. The JS interfaces registered on the WebView start activities, close the
 * page or load a login URL. startBuoy is also used by NoticeActivityTest, which needs the same
 * white list.
 */
package com.huawei.gamebox.buoy.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.util.Base64;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.huawei.gamebox.buoy.sdk.IGameCallBack;
import com.huawei.gamebox.buoy.sdk.InitParams;
import com.huawei.gamebox.buoy.sdk.core.util.Base64Util;
import com.huawei.gamebox.buoy.sdk.core.util.ConstantsHolder;
import com.huawei.gamebox.buoy.sdk.core.util.ResourceUtil;
import com.huawei.gamebox.buoy.sdk.impl.BuoyOpenSDK;
import com.huawei.gamebox.buoy.sdk.service.DeviceSessionStore;
import com.huawei.gamebox.buoy.sdk.widget.BuoyJsObject;
import com.huawei.gamebox.buoy.sdk.widget.FansJsObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.List;

import standin.StoreServer;

/**
 * A web tab's page: WebPageActivity + WebPageFragment load the tab's signed URL, and the page's
 * JS bridge reaches its tasks.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageActivityTest {
    private static StoreServer store;
    /**
     * The ID of the first tab from the startup reply, Forum, read after init has filled
     * ConstantsHolder.tabInfos.
     */
    private static String forumTab;

    @Before
    public void setUp() throws Exception {
        store = startBuoy();
        forumTab = ConstantsHolder.tabInfos.get(0).tabId_;
    }

    /**
     * BuoyOpenSDK.init as the game starts it: the stand-in's startup reply gives the tabs (Forum,
     * Gift), their icons and the white list.
     */
    static StoreServer startBuoy() throws Exception {
        // Nulling the static instance stops DeviceSessionStore from carrying state bound to an
        // earlier test's application.
        Field f = DeviceSessionStore.class.getDeclaredField("instance"); // outlives the per-test app
        f.setAccessible(true);
        f.set(null, null);
        StoreServer store = StoreServer.shared();
        // The server is shared across test classes, so its tabs and app registration are cleared
        // before being registered again.
        store.reset();
        store.registerApp("10086", "900086");
        // A tab ID is a type prefix, a vertical bar and the page address. The forum address
        // already has a query, which the signed URL must keep.
        store.addTab("html|" + store.url("/buoy/forum.html?from=buoy"), "Forum", "forum");
        store.addTab("html|" + store.url("/buoy/gift.html"), "Gift", "gift");
        // A freshly generated 1024-bit RSA key gives InitParams a private key; its encoded bytes
        // are passed Base64-encoded.
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(1024);
        final List<String> calls = new ArrayList<String>();
        // A dynamic proxy records the name of every callback invoked, so the callback interface
        // needs no hand-written implementation.
        IGameCallBack callBack = (IGameCallBack) Proxy.newProxyInstance(IGameCallBack.class.getClassLoader(),
                new Class<?>[] {IGameCallBack.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    return null;
                });
        BuoyOpenSDK.getIntance().init(Robolectric.buildActivity(Activity.class).setup().get(), new InitParams("10086",
                "900086", Base64Util.encode(gen.generateKeyPair().getPrivate().getEncoded()), callBack), true);
        // Polls every 20 ms and idles the main looper each time so posted callbacks run. The test
        // fails if onInitFinished has not arrived within 20 seconds.
        for (long end = System.currentTimeMillis() + 20000; !calls.contains("onInitFinished"); Thread.sleep(20)) {
            assertTrue("startup", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Finishing alone is not enough: onInitSuccessed must also have been called. The recorded
        // call list is the failure message.
        assertTrue(calls.toString(), calls.contains("onInitSuccessed"));
        return store;
    }

    private static WebPageFragment open(String tabId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebPageActivity.class);
        intent.putExtra("tabId", tabId);
        ActivityController<WebPageActivity> controller =
                Robolectric.buildActivity(WebPageActivity.class, intent).setup();
        // The activity adds its fragment under the literal tag "tabId", not under the tab's ID.
        return (WebPageFragment) controller.get().getSupportFragmentManager().findFragmentByTag("tabId");
    }

    private static String lastUrl(WebView webView) {
        return shadowOf(webView).getLastLoadedUrl();
    }

    @Test
    public void loadsTheSignedUrlOfTheTabAndOtherTabsOnClick() {
        WebPageFragment page = open(forumTab);
        String url = lastUrl(page.webView);
        // The signature comes first in the query, so the tab's own from=buoy follows it after an
        // ampersand. The app ID 900086 also appears in the URL.
        assertTrue(url, url.startsWith(store.url("/buoy/forum.html?cpSign=")));
        assertTrue(url, url.contains("from=buoy&"));
        assertTrue(url, url.contains("900086"));

        ViewGroup bottom = (ViewGroup) page.getView().findViewById(
                ResourceUtil.getIdResource(page.context, "bottom"));
        assertEquals(2, bottom.getChildCount());
        WebView forum = page.webView;
        // Clicking the second bottom child switches to the Gift tab on a new WebView, and that
        // WebView loads the signed gift address.
        bottom.getChildAt(1).performClick();
        assertNotSame(forum, page.webView);
        assertTrue(lastUrl(page.webView).startsWith(store.url("/buoy/gift.html?cpSign=")));
    }

    @Test
    public void aPageOutsideTheWhiteListShowsTheErrorPage() {
        WebPageFragment page = open(forumTab);
        // A host outside the white list is replaced by the asset error page.
        page.loadUrl("http://elsewhere.example/forum.html", false);
        assertEquals("file:///android_asset/html/httperror.html", lastUrl(page.webView));
    }

    @Test
    public void jsBridgeCallsReachTheirTasks() throws Exception {
        WebPageFragment page = open(forumTab);
        // The bridge object is fetched by the name it was registered under, so its methods can be
        // called directly, as page script would call them.
        BuoyJsObject js = (BuoyJsObject) shadowOf(page.webView).getJavascriptInterface("HiSpaceObject");

        // The main looper is idled afterwards so that any posted work runs before the started
        // activity is checked.
        js.goToNoticeDetail(store.url("/buoy/notice.html"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent notice = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NoticeActivity.class.getName(), notice.getComponent().getClassName());
        assertEquals(store.url("/buoy/notice.html"), notice.getStringExtra("url"));

        // An installed game center whose signature does not match is not launched.
        PackageInfo box = new PackageInfo();
        // The package is installed with only a name plus a launcher activity and filter. launchApp
        // still starts nothing, as asserted below.
        box.packageName = "com.huawei.gamebox";
        shadowOf(page.context.getPackageManager()).installPackage(box);
        ComponentName main = new ComponentName("com.huawei.gamebox", "com.huawei.gamebox.Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(page.context.getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(page.context.getPackageManager()).addIntentFilterForActivity(main, filter);
        js.launchApp("com.huawei.gamebox", new String[] {"openStr"}, new String[] {"1"});
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        js.goBack(); // no page history: the page closes
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.getActivity().isFinishing());

        // The forum-side interface is registered on the same WebView under a second name.
        FansJsObject fans = (FansJsObject) shadowOf(page.webView).getJavascriptInterface("fansJSInterface");
        fans.setCurrentUrl(store.url("/buoy/forum.html"));
        fans.showLogInInterface();
        shadowOf(Looper.getMainLooper()).idle();
        String login = lastUrl(page.webView);
        // The servicetoken parameter is Base64. Decoded, it starts with an accessToken pair and
        // ends with the device model as terminalType.
        String token = new String(Base64.decode(Uri.parse(login).getQueryParameter("servicetoken"), Base64.DEFAULT));
        // The token's Base64 must not be line-wrapped, or the login URL would contain a newline.
        assertFalse(login, login.contains("\n"));
        assertTrue(token, token.startsWith("accessToken=") && token.endsWith("&terminalType=" + Build.MODEL));
    }
}
