/*
 * Exercises the floating buoy windows through FloatWindowManager under Robolectric: the first-use
 * hint, the small icon, and the big panel with one IconTab per TabInfo. The icon can be dragged,
 * snaps to a screen edge and half-hides again after idling. Windows are found by type among the
 * views the shadow WindowManager holds, and touches are built as MotionEvents. setUp resets the
 * DeviceSessionStore singleton, removes leftover windows and installs three entries in the static
 * ConstantsHolder.tabInfos. Each test therefore starts with no windows, first use not yet
 * recorded, and only the Forum tab marked with a red point.
 */
package com.huawei.gamebox.buoy.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.huawei.gamebox.buoy.sdk.activity.BaseDialogActivity;
import com.huawei.gamebox.buoy.sdk.activity.WebPageActivity;
import com.huawei.gamebox.buoy.sdk.core.util.ConstantsHolder;
import com.huawei.gamebox.buoy.sdk.core.util.DisplayUtil;
import com.huawei.gamebox.buoy.sdk.core.util.ResourceUtil;
import com.huawei.gamebox.buoy.sdk.manager.PermissionChecker;
import com.huawei.gamebox.buoy.sdk.net.bean.TabInfo;
import com.huawei.gamebox.buoy.sdk.service.DeviceSessionStore;
import com.huawei.gamebox.buoy.sdk.widget.FirstUsageLayout;
import com.huawei.gamebox.buoy.sdk.widget.FloatWindowBigView;
import com.huawei.gamebox.buoy.sdk.widget.FloatWindowSmallView;
import com.huawei.gamebox.buoy.sdk.widget.IconTab;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The float icon and the tab panel, as BuoyOpenSDK.showSmallWindow shows them.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatWindowManagerTest {
    /**
     * Resumed in setUp, because the float windows are added through this activity's WindowManager.
     */
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // Nulling the static instance lets this test's application back a new DeviceSessionStore,
        // so first use and the saved position start unset.
        Field f = DeviceSessionStore.class.getDeclaredField("instance"); // outlives the per-test app
        f.setAccessible(true);
        f.set(null, null);
        activity = Robolectric.buildActivity(Activity.class).create().resume().get();
        FloatWindowManager.removeAllWindows(activity); // windows another test class left
        PermissionChecker.getInstance().setGameSign(null); // no startup reply named a game signature
        // tabInfos is a static list that the panel reads when it is built, so it is replaced here
        // and not added to.
        ConstantsHolder.tabInfos = new ArrayList<TabInfo>();
        ConstantsHolder.tabInfos.add(tab("html|http://127.0.0.1/forum.html", "Forum", "forum", true));
        ConstantsHolder.tabInfos.add(tab("html|http://127.0.0.1/gift.html", "Gift", "gift", false));
        ConstantsHolder.tabInfos.add(tab("html|http://127.0.0.1/help.html", "Help", "help", false));
    }

    @After
    public void tearDown() {
        // Removing the windows after each test keeps them out of the next test's window list.
        FloatWindowManager.removeAllWindows(activity);
    }

    private static TabInfo tab(String id, String name, String statKey, boolean red) {
        TabInfo t = new TabInfo();
        t.tabId_ = id;
        t.tabName_ = name;
        t.statKey_ = statKey;
        t.isShowRedPoint = red;
        return t;
    }

    /**
     * Returns the first added window view of the given type, or null when there is none.
     */
    private <T extends View> T window(Class<T> type) {
        ShadowWindowManagerImpl wm = Shadow.extract(activity.getWindowManager());
        for (View v : wm.getViews()) {
            if (type.isInstance(v)) {
                return type.cast(v);
            }
        }
        return null;
    }

    private static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same instant and the meta state is 0. Each event is
        // recycled after dispatch.
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /**
     * A DOWN then an UP at the same point, with no move between them, counts as a tap and not a
     * drag.
     */
    private static void tap(View v, float x, float y) {
        touch(v, MotionEvent.ACTION_DOWN, x, y);
        touch(v, MotionEvent.ACTION_UP, x, y);
    }

    /**
     * Depth-first over children in child order, so list indexes follow the tab order in the panel.
     * An IconTab's own children are not searched.
     */
    private static void findTabs(View v, List<IconTab> out) {
        if (v instanceof IconTab) {
            out.add((IconTab) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                findTabs(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    @Test
    public void firstUseShowsTheHintAndItsReleaseShowsTheIcon() {
        // With first use not yet recorded, showing the float window adds the hint instead of the
        // icon.
        FloatWindowManager.showFloatWindow(activity);
        FirstUsageLayout hint = window(FirstUsageLayout.class);
        assertNotNull(hint);
        assertNull(window(FloatWindowSmallView.class));

        // The release alone dismisses the hint and brings up the icon.
        touch(hint, MotionEvent.ACTION_UP, 10, 10);
        assertNull(window(FirstUsageLayout.class));
        assertNotNull(window(FloatWindowSmallView.class));
    }

    @Test
    public void iconIsDraggedSnappedToAnEdgeAndHalfHiddenAgain() {
        DeviceSessionStore store = DeviceSessionStore.getInstance(activity);
        // Calling isFirstUseRecord records first use, so the next show skips the hint and adds the
        // icon directly.
        store.isFirstUseRecord(); // the hint was seen
        FloatWindowManager.showFloatWindow(activity);
        FloatWindowSmallView icon = window(FloatWindowSmallView.class);
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) icon.getLayoutParams();
        // The screen width places the drops below on the left or right half.
        int width = DisplayUtil.getScreenWidth(activity);
        View half = icon.findViewById(ResourceUtil.getIdResource(activity, "half_hide_small_icon"));
        assertEquals(View.VISIBLE, half.getVisibility());

        // A press near the right edge at y 300 starts a drag, and the half-hidden image is swapped
        // for the full icon at once.
        touch(icon, MotionEvent.ACTION_DOWN, width - 5, 300);
        assertEquals(View.GONE, half.getVisibility()); // a press brings the whole icon out
        touch(icon, MotionEvent.ACTION_MOVE, width / 4, 600);
        // Released at a quarter of the width, left of the midpoint, the icon snaps to x 0. That x
        // is also saved in DeviceSessionStore.
        touch(icon, MotionEvent.ACTION_UP, width / 4, 600);
        assertEquals(0, lp.x); // dropped on the left half
        assertEquals(0, store.getPositionX());
        // Showing again rebuilds the icon from the saved x, so the layout params and the half view
        // are fetched anew.
        FloatWindowManager.removeAllWindows(activity); // shown again, it comes back at the left edge
        FloatWindowManager.showFloatWindow(activity);
        icon = window(FloatWindowSmallView.class);
        lp = (WindowManager.LayoutParams) icon.getLayoutParams();
        half = icon.findViewById(ResourceUtil.getIdResource(activity, "half_hide_small_icon"));
        assertEquals(0, lp.x);

        touch(icon, MotionEvent.ACTION_DOWN, 5, 300);
        touch(icon, MotionEvent.ACTION_MOVE, width * 3 / 4, 600);
        // Released at three quarters of the width, right of the midpoint, the icon snaps to x
        // equal to the screen width, which is saved as well.
        touch(icon, MotionEvent.ACTION_UP, width * 3 / 4, 600);
        assertEquals(width, lp.x); // dropped on the right half
        assertEquals(width, store.getPositionX());
        // Movement between down and up makes this a drag, so no panel opens.
        assertNull(window(FloatWindowBigView.class)); // a drag is no tap

        // After three idle seconds the icon is half-hidden again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, half.getVisibility());
    }

    @Test
    public void tapOpensThePanelWithATabPerTabInfoAndAWebTabOpensItsPage() {
        DeviceSessionStore.getInstance(activity).isFirstUseRecord();
        FloatWindowManager.showFloatWindow(activity);
        FloatWindowSmallView icon = window(FloatWindowSmallView.class);

        // The icon starts half-hidden at the left edge, so two taps are needed to reach the panel.
        tap(icon, 5, 300); // the first tap only brings the half-hidden icon out
        assertNull(window(FloatWindowBigView.class));
        tap(icon, 5, 300);
        // The second tap replaces the icon with the panel; the two never show at once.
        FloatWindowBigView panel = window(FloatWindowBigView.class);
        assertNotNull(panel);
        assertNull(window(FloatWindowSmallView.class));

        List<IconTab> tabs = new ArrayList<IconTab>();
        findTabs(panel, tabs);
        // The three tabs follow the three TabInfo entries in list order. The first therefore shows
        // the red point set in setUp, and the second does not.
        assertEquals(3, tabs.size());
        int redPoint = ResourceUtil.getIdResource(activity, "tab_redpoint");
        assertEquals(View.VISIBLE, tabs.get(0).findViewById(redPoint).getVisibility());
        assertEquals(View.GONE, tabs.get(1).findViewById(redPoint).getVisibility());

        // Clicking a web tab starts WebPageActivity with the whole tab ID as the tabId extra and
        // closes the panel. It also clears the red point both on the view and in its TabInfo.
        tabs.get(0).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebPageActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("html|http://127.0.0.1/forum.html", started.getStringExtra("tabId"));
        assertNull(window(FloatWindowBigView.class));
        assertEquals(View.GONE, tabs.get(0).findViewById(redPoint).getVisibility());
        assertTrue(!ConstantsHolder.tabInfos.get(0).isShowRedPoint);
    }

    @Test
    public void gameCenterTabsOfferItsDownloadAndAForeignSignatureStopsTabs() {
        // A guide| entry is fourth in the list, so it is index 3 among the found tabs.
        ConstantsHolder.tabInfos.add(tab("guide|2", "Guide", "guide", false)); // served by the game center
        DeviceSessionStore.getInstance(activity).isFirstUseRecord();
        FloatWindowManager.showBigWindow(activity);
        List<IconTab> tabs = new ArrayList<IconTab>();
        findTabs(window(FloatWindowBigView.class), tabs);

        // With no game center installed, the click starts BaseDialogActivity with the download
        // tips as its content.
        tabs.get(3).performClick(); // no game center installed
        Intent offer = shadowOf(activity).getNextStartedActivity();
        assertEquals(BaseDialogActivity.class.getName(), offer.getComponent().getClassName());
        assertEquals(activity.getString(ResourceUtil.getStringResource(activity, "buoy_dialog_download_gamebox_tips")),
                offer.getStringExtra("content"));

        // With a game signature that does not match, even a web tab is stopped. No activity
        // starts, a toast shows the invalid-signature message, and the panel stays open.
        PermissionChecker.getInstance().setGameSign("0123456789abcdef"); // not this game's signature
        tabs.get(0).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(ResourceUtil.getStringResource(activity, "buoy_gamebox_sign_invalid_msg")),
                ShadowToast.getTextOfLatestToast());
        assertNotNull(window(FloatWindowBigView.class));
        // PermissionChecker is a singleton, so the signature is cleared for later tests.
        PermissionChecker.getInstance().setGameSign(null);
    }

    @Test
    public void closeIconSwapsThePanelForTheIcon() {
        DeviceSessionStore.getInstance(activity).isFirstUseRecord();
        FloatWindowManager.showBigWindow(activity);
        FloatWindowBigView panel = window(FloatWindowBigView.class);
        // The close icon removes the panel and restores the small icon.
        panel.findViewById(ResourceUtil.getIdResource(activity, "closeIcon")).performClick();
        assertNull(window(FloatWindowBigView.class));
        assertNotNull(window(FloatWindowSmallView.class));

        ConstantsHolder.tabInfos = null; // a panel built with no tab list, then a message changes the red points
        FloatWindowManager.showBigWindow(activity);
        // With no tab list, building the panel and updating red points must leave the panel in
        // place without throwing.
        FloatWindowManager.updateRedPoints();
        assertNotNull(window(FloatWindowBigView.class));
    }
}
