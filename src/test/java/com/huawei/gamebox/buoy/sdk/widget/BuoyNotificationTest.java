package com.huawei.gamebox.buoy.sdk.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.huawei.gamebox.buoy.sdk.core.util.ResourceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/**
 * The coupon notification and the notice bar's marquee.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the large icon is scaled pixel by pixel
public class BuoyNotificationTest {

    @Test
    public void showNotificationPostsTheItemUnderIdZero() {
        Context context = RuntimeEnvironment.getApplication();
        FloatItemInfo info = new FloatItemInfo();
        info.setTitle("You have a new game coupon");
        info.setUrl("10 off your next recharge");
        info.setCode(ResourceUtil.getDrawableResource(context, "buoy_game_small_icon"));
        info.setIntent(new Intent(Intent.ACTION_VIEW));

        BuoyNotification.showNotification(context, info);

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(0);
        assertEquals("You have a new game coupon", shadowOf(n).getContentTitle().toString());
        assertEquals("10 off your next recharge", shadowOf(n).getContentText().toString());
        assertTrue((n.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        assertTrue(n.contentIntent != null);
    }

    @Test
    public void marqueeScrollsTheGivenTimesThenCallsBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MarqeeTextView marquee = new MarqeeTextView(activity);
        activity.setContentView(marquee);
        final int[] done = new int[1];
        marquee.setData("The server restarts at 02:00 tonight", 40F, 2, new DialogCallback() {
            @Override
            public void onAction() {
                done[0]++;
            }
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals(0, done[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(1, done[0]);
    }
}
