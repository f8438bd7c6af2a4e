/*
 * Checks UpdateDialog's buttons. The first callback given to the constructor is bound to the
 * cancel button and the second to the update button, and each click dismisses the dialog. Type 1
 * hides the cancel button. Views are looked up by resource name through ResourceUtil, and the
 * shared calls list records the order in which the callbacks ran.
 */
package com.huawei.gamebox.buoy.sdk.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.huawei.gamebox.buoy.sdk.core.util.ResourceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UpdateDialogTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> calls = new ArrayList<String>();

    /**
     * Resolves the view id from its name through ResourceUtil rather than through R.
     */
    private View view(UpdateDialog dialog, String id) {
        return dialog.findViewById(ResourceUtil.getIdResource(activity, id));
    }

    /**
     * The first callback records "skip" and the second "update"; the type and content are set
     * before show.
     */
    private UpdateDialog update(int type) {
        UpdateDialog dialog = new UpdateDialog(activity, new UpdateCallback() {
            @Override
            public void onUpdateAction() {
                calls.add("skip");
            }
        }, new UpdateCallback() {
            @Override
            public void onUpdateAction() {
                calls.add("update");
            }
        }, ResourceUtil.getStyleResource(activity, "buoy_baseDialog"));
        dialog.setType(type);
        dialog.setContent("1.1: faster loading");
        dialog.show();
        return dialog;
    }

    @Test
    public void skipAndUpdateCallTheirCallbacksAndAForcedUpdateHasNoSkip() {
        UpdateDialog dialog = update(0);
        assertEquals("1.1: faster loading", ((TextView) view(dialog, "buoy_content")).getText().toString());
        view(dialog, "buoy_cancel").performClick();
        assertFalse(dialog.isShowing());

        dialog = update(0);
        view(dialog, "buoy_update").performClick();
        assertFalse(dialog.isShowing());
        // This order shows cancel ran the skip callback and update ran the update callback, once
        // each.
        assertEquals("[skip, update]", calls.toString());

        // With type 1 the skip button is gone entirely.
        assertEquals(View.GONE, view(update(1), "buoy_cancel").getVisibility());
    }
}
