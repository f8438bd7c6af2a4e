/*
 * Opens NoticeActivity with a url extra after the buoy SDK has started against the local store
 * server, whose startup reply supplies the white list the page checks. A white-listed address is
 * loaded as given, and the back-to-game control finishes the activity. Any other address is
 * replaced by the bundled error page.
 */
package com.huawei.gamebox.buoy.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.huawei.gamebox.buoy.sdk.core.util.ResourceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StoreServer;

/**
 * The notice page that the JS calls goToNoticeDetail and redirectUrl open.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeActivityTest {

    /**
     * Static so the open helper and the tests share the server; setUp reassigns it before each
     * test.
     */
    private static StoreServer store;

    @Before
    public void setUp() throws Exception {
        store = WebPageActivityTest.startBuoy(); // its startup reply gives the white list
    }

    private static NoticeActivity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoticeActivity.class);
        intent.putExtra("url", url);
        return Robolectric.buildActivity(NoticeActivity.class, intent).setup().get();
    }

    @Test
    public void loadsAWhiteListedNoticeAndBackToGameCloses() {
        NoticeActivity activity = open(store.url("/buoy/notice.html?id=7"));
        assertEquals(store.url("/buoy/notice.html?id=7"), shadowOf(activity.webView).getLastLoadedUrl());

        activity.findViewById(ResourceUtil.getIdResource(activity, "backGame")).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void otherAddressesShowTheErrorPage() {
        NoticeActivity activity = open("http://elsewhere.example/notice.html");
        // The foreign address is never loaded: the asset error page is the last URL the WebView
        // received.
        assertEquals("file:///android_asset/html/httperror.html", shadowOf(activity.webView).getLastLoadedUrl());
    }
}
