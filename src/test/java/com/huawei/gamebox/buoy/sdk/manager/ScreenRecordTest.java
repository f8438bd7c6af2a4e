/*
 * Covers screen recording started from the buoy: a long press on the icon, the record flow, the
 * definition picker on first use, the recording indicator window and the errors the recording
 * service reports. ScreenRecordService.install registers a service on the application that tracks
 * the requested level and the finished recordings, and can be made to fail. Each test reads that
 * state after idling the main looper. Three SDK singletons are cleared before and after each test,
 * and the first-use hint is marked as seen, so every test starts from the plain icon.
 */
package com.huawei.gamebox.buoy.sdk.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.beltenex.lszj_fkmm.R;
import com.huawei.gamebox.buoy.sdk.activity.BaseDialogActivity;
import com.huawei.gamebox.buoy.sdk.common.DefinitionLevel;
import com.huawei.gamebox.buoy.sdk.core.FloatWindowManager;
import com.huawei.gamebox.buoy.sdk.service.DeviceSessionStore;
import com.huawei.gamebox.buoy.sdk.service.screenvideo.ScreenVideoManager;
import com.huawei.gamebox.buoy.sdk.widget.FloatWindowSVidView;
import com.huawei.gamebox.buoy.sdk.widget.FloatWindowSmallView;
import com.huawei.gamebox.buoy.sdk.widget.SVidDefinitionDialog;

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
import java.util.Arrays;
import java.util.Collections;

import standin.ScreenRecordService;

@RunWith(RobolectricTestRunner.class)
public class ScreenRecordTest {
    private Activity activity;
    /**
     * A new service per test, installed on that test's application.
     */
    private ScreenRecordService service;

    @Before
    public void setUp() throws Exception {
        // The SDK's singletons outlive Robolectric's per-test application.
        resetSingletons();
        activity = Robolectric.buildActivity(Activity.class).create().resume().get();
        FloatWindowManager.removeAllWindows(activity); // windows another test class left
        service = ScreenRecordService.install(activity.getApplication());
        DeviceSessionStore.getInstance(activity).isFirstUseRecord(); // the first-use hint was seen
    }

    @After
    public void tearDown() throws Exception {
        FloatWindowManager.removeAllWindows(activity);
        resetSingletons();
    }

    private static void resetSingletons() throws Exception {
        // Each class keeps its singleton in a static field named instance. Nulling it drops any
        // state left from an earlier test's application.
        for (Class<?> c : Arrays.asList(ScreenVideoManager.class, BuoyManager.class, DeviceSessionStore.class)) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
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

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void longPressOnTheIconIsStoppedByTheGameCenterCheck() {
        FloatWindowManager.showFloatWindow(activity);
        // A press at 5,5 with no release; idling for two seconds lets the long-press delay pass.
        window(FloatWindowSmallView.class).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // No game center with its signature here: the user is offered its download, nothing binds.
        assertEquals(BaseDialogActivity.class.getName(),
                shadowOf(activity.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // No bound connection and a recording level of -1 mean recording never started.
        assertTrue(shadowOf(activity.getApplication()).getBoundServiceConnections().isEmpty());
        assertEquals(-1, service.getRecordingLevel());
    }

    @Test
    public void recordTabAsksTheDefinitionOnFirstUseThenRecordsUnderTheIndicator() {
        FloatWindowManager.showFloatWindow(activity);
        // With no saved definition, openRecord first shows SVidDefinitionDialog.
        FloatWindowManager.openRecord(activity);
        SVidDefinitionDialog picker = window(SVidDefinitionDialog.class);
        // Choosing high and continuing saves High as the definition and starts recording at level
        // 1.
        picker.findViewById(R.id.high_definition_radio).performClick();
        picker.findViewById(R.id.continues).performClick();
        idle();

        assertEquals(1, service.getRecordingLevel());
        assertEquals(DefinitionLevel.High, BuoyManager.getDefinition(activity));
        // While recording, the indicator replaces the icon and the buoy counts as hidden.
        assertTrue(window(FloatWindowSVidView.class) != null);
        assertNull(window(FloatWindowSmallView.class));
        assertNull(window(SVidDefinitionDialog.class));
        assertTrue(BuoyManager.getInstance().isBuoyHidden());
    }

    @Test
    public void tapOnTheIndicatorOrItsFiveMinuteLimitStopsAndBringsTheIconBack() {
        // With a definition already saved, no picker appears and recording starts at Standard,
        // level 0.
        BuoyManager.saveDefinition(activity, DefinitionLevel.Standard);
        FloatWindowManager.openRecord(activity);
        idle();
        // Tapping the indicator's background stops recording. The service then lists one finished
        // recording at level 0, and the icon returns.
        window(FloatWindowSVidView.class).findViewById(R.id.bg).performClick();
        idle();
        assertEquals(Collections.singletonList(0), service.getFinished());
        assertNull(window(FloatWindowSVidView.class));
        assertTrue(window(FloatWindowSmallView.class) != null);

        FloatWindowManager.openRecord(activity);
        idle();
        assertEquals(0, service.getRecordingLevel());
        // Robolectric leaves overlay windows GONE; shown, the indicator's clock ticks.
        window(FloatWindowSVidView.class).dispatchWindowVisibilityChanged(View.VISIBLE);
        // Five minutes and two seconds pass the five-minute limit. Recording stops by itself with
        // a second finished entry, the icon returns and the maximum-length toast appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5).plusSeconds(2));
        assertEquals(Arrays.asList(0, 0), service.getFinished());
        assertNull(window(FloatWindowSVidView.class));
        assertTrue(window(FloatWindowSmallView.class) != null);
        assertEquals(activity.getString(R.string.buoy_svid_amount_max_length), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serviceErrorsAreToastedWithTheServiceMessageAndTheIconComesBack() {
        BuoyManager.saveDefinition(activity, DefinitionLevel.High);
        // With capture refused, the toast carries the service's own message and the icon comes
        // back.
        service.setCaptureAllowed(false);
        FloatWindowManager.openRecord(activity);
        idle();
        assertEquals("Screen capture was not allowed", ShadowToast.getTextOfLatestToast());
        assertTrue(window(FloatWindowSmallView.class) != null);

        service.setCaptureAllowed(true);
        // With no free storage nothing records: the level stays -1, no indicator is shown and the
        // buoy is not hidden.
        service.setStorageFree(false);
        FloatWindowManager.openRecord(activity);
        idle();
        assertEquals("Not enough storage to record", ShadowToast.getTextOfLatestToast());
        assertEquals(-1, service.getRecordingLevel());
        assertNull(window(FloatWindowSVidView.class));
        assertFalse(BuoyManager.getInstance().isBuoyHidden());
        assertTrue(window(FloatWindowSmallView.class) != null);
    }

    @Test
    public void withoutTheRecordingAppItsOwnMessageIsToasted() {
        // Making the action unbindable means the recording service cannot be bound. The SDK's own
        // init-record-service string is toasted instead of a service message.
        shadowOf(activity.getApplication()).declareActionUnbindable(ScreenRecordService.ACTION);
        BuoyManager.saveDefinition(activity, DefinitionLevel.High);
        FloatWindowManager.openRecord(activity);
        idle();
        assertEquals(activity.getString(R.string.buoy_init_record_service), ShadowToast.getTextOfLatestToast());
        assertTrue(window(FloatWindowSmallView.class) != null);
    }
}
