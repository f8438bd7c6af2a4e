/*
 * A MarqeeTextView in an activity gets text, 40F, a count of 2 and a callback; the paused main
 * looper is then run forward in virtual time, to show the callback does not fire early and fires
 * exactly once after the scrolling.
 */
package com.huawei.gamebox.buoy.sdk.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MarqeeTextViewTest {

    @Test
    public void marqueeScrollsTheGivenTimesThenCallsBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MarqeeTextView marquee = new MarqeeTextView(activity);
        activity.setContentView(marquee);
        // A one-element array lets the anonymous callback increment a counter of the test method.
        final int[] done = new int[1];
        marquee.setData("The server restarts at 02:00 tonight", 40F, 2, new DialogCallback() {
            @Override
            public void onAction() {
                done[0]++;
            }
        });
        // 50 ms is too soon for the callback, while 10 s is enough; a count of exactly 1 shows it
        // is not repeated.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals(0, done[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(1, done[0]);
    }
}
