package com.huawei.gamebox.buoy.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.huawei.gamebox.buoy.sdk.InitParams;
import com.huawei.gamebox.buoy.sdk.core.util.Base64Util;
import com.huawei.gamebox.buoy.sdk.core.util.ConstantsHolder;
import com.huawei.gamebox.buoy.sdk.core.util.ResourceUtil;
import com.huawei.gamebox.buoy.sdk.impl.BuoyOpenSDK;
import com.huawei.gamebox.buoy.sdk.net.bean.TabInfo;
import com.huawei.gamebox.buoy.sdk.service.DeviceSessionStore;
import com.huawei.gamebox.buoy.sdk.widget.BuoyJsObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.security.KeyPairGenerator;
import java.util.ArrayList;

/**
 * A web tab's page: WebPageActivity + WebPageFragment load the tab's signed URL, and the page's
 * JS bridge reaches its tasks.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageActivityTest {
    private static final String FORUM = "html|http://127.0.0.1:8080/buoy/forum.html?from=buoy";
    private static final String GIFT = "html|http://127.0.0.1:8080/buoy/gift.html";

    @Before
    public void setUp() throws Exception {
        Field f = DeviceSessionStore.class.getDeclaredField("instance"); // outlives the per-test app
        f.setAccessible(true);
        f.set(null, null);
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(1024);
        BuoyOpenSDK.getIntance().init(RuntimeEnvironment.getApplication(), new InitParams("10086", "900086",
                Base64Util.encode(gen.generateKeyPair().getPrivate().getEncoded()), null), false);
        ConstantsHolder.whitelistUrls = new ArrayList<String>();
        ConstantsHolder.whitelistUrls.add("^http://127\\.0\\.0\\.1:8080/buoy/");
        ConstantsHolder.tabInfos = new ArrayList<TabInfo>();
        ConstantsHolder.tabInfos.add(tab(FORUM, "Forum", "forum"));
        ConstantsHolder.tabInfos.add(tab(GIFT, "Gift", "gift"));
    }

    private static TabInfo tab(String id, String name, String statKey) {
        TabInfo t = new TabInfo();
        t.tabId_ = id;
        t.tabName_ = name;
        t.statKey_ = statKey;
        t.tabIcon_ = "";
        return t;
    }

    private static WebPageFragment open(String tabId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebPageActivity.class);
        intent.putExtra("tabId", tabId);
        ActivityController<WebPageActivity> controller =
                Robolectric.buildActivity(WebPageActivity.class, intent).setup();
        return (WebPageFragment) controller.get().getSupportFragmentManager().findFragmentByTag("tabId");
    }

    private static String lastUrl(WebView webView) {
        return shadowOf(webView).getLastLoadedUrl();
    }

    @Test
    public void loadsTheSignedUrlOfTheTabAndOtherTabsOnClick() {
        WebPageFragment page = open(FORUM);
        String url = lastUrl(page.webView);
        assertTrue(url, url.startsWith("http://127.0.0.1:8080/buoy/forum.html?cpSign="));
        assertTrue(url, url.contains("from=buoy&"));
        assertTrue(url, url.contains("900086"));

        ViewGroup bottom = (ViewGroup) page.getView().findViewById(
                ResourceUtil.getIdResource(page.context, "bottom"));
        assertEquals(2, bottom.getChildCount());
        WebView forum = page.webView;
        bottom.getChildAt(1).performClick();
        assertNotSame(forum, page.webView);
        assertTrue(lastUrl(page.webView).startsWith("http://127.0.0.1:8080/buoy/gift.html?cpSign="));
    }

    @Test
    public void aPageOutsideTheWhiteListShowsTheErrorPage() {
        ConstantsHolder.whitelistUrls.clear();
        WebPageFragment page = open(FORUM);
        assertEquals("file:///android_asset/html/httperror.html", lastUrl(page.webView));
    }

    @Test
    public void jsBridgeCallsReachTheirTasks() {
        WebPageFragment page = open(FORUM);
        BuoyJsObject js = (BuoyJsObject) shadowOf(page.webView).getJavascriptInterface("HiSpaceObject");

        js.goToNoticeDetail("http://127.0.0.1:8080/buoy/notice.html");
        shadowOf(Looper.getMainLooper()).idle();
        Intent notice = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NoticeActivity.class.getName(), notice.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8080/buoy/notice.html", notice.getStringExtra("url"));

        js.goBack(); // no page history: the page closes
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.getActivity().isFinishing());
    }
}
