package com.huawei.gamebox.buoy.sdk.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.huawei.gamebox.buoy.sdk.core.util.ConstantsHolder;
import com.huawei.gamebox.buoy.sdk.core.util.ResourceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The notice, update and progress dialogs.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    private Activity activity;
    private final List<String> calls = new ArrayList<String>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private int style(String name) {
        return ResourceUtil.getStyleResource(activity, name);
    }

    private View view(android.app.Dialog dialog, String id) {
        return dialog.findViewById(ResourceUtil.getIdResource(activity, id));
    }

    @Test
    public void noticeDialogShowsTheTitleAndConfirmTellsItsListener() {
        ConstantsHolder.extraParams = new HashMap<String, String>();
        ConstantsHolder.extraParams.put("noticeTitle", "Server maintenance");
        NoticeDialog dialog = new NoticeDialog(activity, new NoticeDialogListener() {
            @Override
            public void onConfirm() {
                calls.add("confirm");
            }
        }, style("buoy_baseDialog"));
        dialog.show();
        assertEquals("Server maintenance", ((TextView) view(dialog, "buoy_notice_title")).getText().toString());

        view(dialog, "buoy_notice_ok").performClick();
        assertFalse(dialog.isShowing());
        assertEquals("[confirm]", calls.toString());
    }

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
        }, style("buoy_baseDialog"));
        dialog.setType(type);
        dialog.setContent("1.1: faster loading");
        dialog.show();
        return dialog;
    }

    @Test
    public void updateDialogSkipAndUpdateCallTheirCallbacks() {
        UpdateDialog dialog = update(0);
        assertEquals("1.1: faster loading", ((TextView) view(dialog, "buoy_content")).getText().toString());
        view(dialog, "buoy_cancel").performClick();
        assertFalse(dialog.isShowing());

        dialog = update(0);
        view(dialog, "buoy_update").performClick();
        assertFalse(dialog.isShowing());
        assertEquals("[skip, update]", calls.toString());

        dialog = update(1); // a forced update has no skip
        assertEquals(View.GONE, view(dialog, "buoy_cancel").getVisibility());
    }

    @Test
    public void progressDialogShowsItsMessage() {
        ProgressDialog2 dialog = new ProgressDialog2(activity, style("buoy_progressDialog"));
        dialog.setMessage("Initializing");
        dialog.show();
        assertTrue(dialog.isShowing());
        assertEquals("Initializing", ((TextView) view(dialog, "message")).getText().toString());
        dialog.dismiss();
        assertFalse(dialog.isShowing());
    }
}
