/*
 * Drives BaseDialogActivity under Robolectric. Extras in the starting Intent set the dialog's
 * title, content and button labels, and a static listener receives confirm or cancel. An optional
 * timeOut extra counts the cancel button down and cancels on its own when it runs out. After
 * either action the dialog is dismissed and the activity finishes.
 */
package com.huawei.gamebox.buoy.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.huawei.gamebox.buoy.sdk.core.util.ResourceUtil;
import com.huawei.gamebox.buoy.sdk.widget.BaseDialog;
import com.huawei.gamebox.buoy.sdk.widget.DialogActionListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The dialog activity that BuoyOpenSDK.recharge and the coupon notification start.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseDialogActivityTest {
    /**
     * Records listener calls in order. As an instance field it starts empty for every test method.
     */
    private final List<String> calls = new ArrayList<String>();

    /**
     * setDialogListener is static, so it is set again before each build. This replaces any
     * listener an earlier test left and ensures a listener is in place when the dialog is created.
     */
    private BaseDialogActivity start(Intent intent) {
        BaseDialogActivity.setDialogListener(new DialogActionListener() {
            @Override
            public void performConfirm(View v) {
                calls.add("confirm");
            }

            @Override
            public void performCancel(View v) {
                calls.add("cancel");
            }
        });
        // setup() runs create, start and resume, so the dialog is already showing when this
        // returns.
        return Robolectric.buildActivity(BaseDialogActivity.class, intent).setup().get();
    }

    private static Intent intent() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseDialogActivity.class);
        intent.putExtra("title", "Wallet");
        intent.putExtra("content", "Download the wallet?");
        intent.putExtra("ok", "Download");
        intent.putExtra("cancel", "Later");
        return intent;
    }

    private static Button button(BaseDialogActivity activity, String name) {
        // Button IDs are resolved by name through ResourceUtil and looked up in the dialog's own
        // window, not the activity's content view.
        return (Button) activity.dialog.findViewById(ResourceUtil.getIdResource(activity, name));
    }

    @Test
    public void countdownCancelsWhenItRunsOut() {
        Intent intent = intent();
        // With timeOut 2 the cancel label starts as "Later(2)" and drops by one each second on the
        // main looper. Cancel fires once the count runs out.
        intent.putExtra("timeOut", 2L);
        BaseDialogActivity activity = start(intent);
        assertTrue(activity.dialog.isShowing());
        TextView title = (TextView) activity.dialog.findViewById(
                ResourceUtil.getIdResource(activity, "uniform_dialog_title"));
        assertEquals("Wallet", title.getText().toString());
        assertEquals("Later(2)", button(activity, "base_cancelBtn").getText().toString());

        // Robolectric's paused main looper runs the countdown's delayed work only when idled for a
        // span of time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Later(1)", button(activity, "base_cancelBtn").getText().toString());
        assertTrue(calls.isEmpty());

        // Two more seconds bring the total to three, past the two-second timeout, so cancel has
        // been delivered exactly once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("[cancel]", calls.toString());
        assertFalse(activity.dialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void confirmCallsTheListenerAndHiddenButtonsStayHidden() {
        Intent intent = intent();
        intent.putExtra("showCancel", true); // true hides the button
        BaseDialogActivity activity = start(intent);
        assertEquals(View.GONE, button(activity, "base_cancelBtn").getVisibility());
        Button ok = button(activity, "base_okBtn");
        assertEquals("Download", ok.getText().toString());

        ok.performClick();
        assertEquals("[confirm]", calls.toString());
        assertFalse(activity.dialog.isShowing());
        assertTrue(activity.isFinishing());

        // create also accepts the application Context, and show() still displays the dialog
        // without an Activity owning it.
        BaseDialog plain = BaseDialog.create(RuntimeEnvironment.getApplication(), "Wallet", null); // not an Activity
        plain.show();
        assertTrue(plain.isShowing());
    }
}
