/*
 * Tests the dialog that lists an owner's game sub-accounts, which an explicit login opens when an
 * owner is already stored. setUp stores the owner Gus and a login proxy. openSwitch starts the
 * login, and awaitList polls until a SwitchAndEditDialog opened after a given dialog has its
 * adapter, because the list comes in asynchronously. The tests tap buttons, click rows and type
 * names into CreateModifyDialog, then check the list rows, the toasts and the proxy's login
 * result. The same dialog class has a switch mode and an edit mode, told apart by isSwitch.
 */
package com.huawei.hwid.openapi.auth.switchaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.huawei.hwid.openapi.AccountFlows;
import com.huawei.hwid.openapi.OpenHwID;
import com.huawei.hwid.openapi.auth.DialogSwitcher;
import com.huawei.hwid.openapi.config.SubAccountInfo;
import com.huawei.hwid.openapi.quicklogin.utils.ResUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import standin.AccountServer;

@RunWith(RobolectricTestRunner.class)
public class SwitchAndEditDialogTest {

    private Activity activity;

    private AccountServer.Account owner;

    private AccountFlows.Recorder proxy = new AccountFlows.Recorder();

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The owner is stored before setLoginProxy, so login leads to the switch dialog rather
        // than to a login page.
        owner = AccountFlows.storeOwner(activity, "Gus");
        OpenHwID.setLoginProxy(activity, AccountFlows.APP_ID, proxy, new Bundle());
    }

    /** Explicit login with a stored owner: the switch dialog, once its list has come. */
    private SwitchAndEditDialog openSwitch() throws Exception {
        OpenHwID.login(new Bundle());
        return awaitList(null);
    }

    /** The switch dialog opened after the given dialog, once its list has come. */
    private SwitchAndEditDialog awaitList(Dialog after) throws Exception {
        // Polls every 20 ms for up to 10 s, and a set adapter is the sign that the list has
        // loaded. On timeout, the dialog is returned as it is, and the caller's assertions then
        // fail.
        long end = System.currentTimeMillis() + 10000;
        SwitchAndEditDialog dialog;
        do {
            Thread.sleep(20);
            // Passing the previous dialog makes the wait skip it, so a refresh that opens a new
            // dialog isn't confused with the old one.
            dialog = (SwitchAndEditDialog) AccountFlows.awaitDialog(SwitchAndEditDialog.class, after);
        } while (dialog.accountAdapter == null && System.currentTimeMillis() < end);
        return dialog;
    }

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // Only one ACTION_UP event, with equal down and event times, is dispatched; the taps in
        // these tests rely on that alone.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    private static String nameAt(SwitchAndEditDialog dialog, int row) {
        // Row 0 is the owner's main account and later rows are sub-accounts; for example, Gus is
        // at 0 and Hal at 1.
        return ((SubAccountInfo) dialog.subAccountList.getItemAtPosition(row)).getName();
    }

    private CreateModifyDialog confirm(CreateModifyDialog dialog, String name) {
        ((EditText) dialog.findViewById(ResUtils.getViewId(activity, "xh_edit"))).setText(name);
        tap(dialog.findViewById(ResUtils.getViewId(activity, "footer_create_modify")));
        return dialog;
    }

    @Test
    public void theSwitchDialogListsTheOwnersGameAccountsAndHintsWhenThereAreNone() throws Exception {
        SwitchAndEditDialog dialog = openSwitch();
        // Even with no sub-accounts, the list holds one row for the main account, and the empty
        // hint shows.
        assertEquals(1, dialog.subAccountList.getCount());
        assertEquals(View.VISIBLE, dialog.emptyHintView.getVisibility());
        AccountFlows.server().addSubAccount(owner, AccountFlows.APP_ID, "Hal");
        // Clearing DialogSwitcher's cached list makes the settings tap load again from the server,
        // which by now has Hal.
        DialogSwitcher.getCurrent().setSubAccounts(new ArrayList());
        tap(dialog.settingButton);
        // The settings tap opens a new dialog in edit mode, so the wait is for a dialog after the
        // old one.
        dialog = awaitList(dialog);
        assertEquals("Gus", nameAt(dialog, 0));
        assertEquals("Hal", nameAt(dialog, 1));
        assertEquals(View.GONE, dialog.emptyHintView.getVisibility());
    }

    @Test
    public void aGameAccountIsCreatedAndRenamedButNotWithAnEmptyOrTakenName() throws Exception {
        SwitchAndEditDialog list = openSwitch();
        tap(list.addButton);
        CreateModifyDialog create = (CreateModifyDialog) AccountFlows.awaitDialog(CreateModifyDialog.class);
        // A blank name is rejected with xh_name_null_error, and the create dialog stays open for
        // the next try.
        confirm(create, " ");
        assertEquals(ResUtils.getString(activity, "xh_name_null_error"), ShadowToast.getTextOfLatestToast());

        confirm(create, "Ivy");
        // A successful create closes the dialog and opens a refreshed list, where Ivy is the
        // second row.
        list = awaitList(create);
        assertEquals("Ivy", nameAt(list, 1));

        tap(list.addButton);
        create = confirm((CreateModifyDialog) AccountFlows.awaitDialog(CreateModifyDialog.class, list), "Ivy");
        long end = System.currentTimeMillis() + 10000;
        // While the progress layout is visible, the create request is still running, so the loop
        // waits until it hides or 10 s pass.
        while (create.progressLayout.getVisibility() == View.VISIBLE && System.currentTimeMillis() < end) {
            AccountFlows.awaitDialog(CreateModifyDialog.class);
        }
        // A name that a sub-account already has is refused with xh_same_user.
        assertEquals(ResUtils.getString(activity, "xh_same_user"), ShadowToast.getTextOfLatestToast());

        // Back from the create dialog leads to a new list dialog.
        create.onBackPressed();
        list = awaitList(create);
        tap(list.settingButton);
        list = awaitList(list);
        list.subAccountList.performItemClick(null, 0, 0); // the main account can't be renamed
        assertEquals(ResUtils.getString(activity, "xh_is_default_user"), ShadowToast.getTextOfLatestToast());
        // In edit mode, clicking a sub-account row opens the rename dialog for that account.
        list.subAccountList.performItemClick(null, 1, 1);
        create = confirm((CreateModifyDialog) AccountFlows.awaitDialog(CreateModifyDialog.class, list), "Jo");
        list = awaitList(create);
        assertEquals("Jo", nameAt(list, 1));

        list.subAccountList.performItemClick(null, 0, 0); // the list still takes the add button
        tap(list.addButton);
        AccountFlows.awaitDialog(CreateModifyDialog.class, list);
    }

    @Test
    public void enteringAGameAccountLogsItIn() throws Exception {
        AccountServer.Account sub = AccountFlows.server().addSubAccount(owner, AccountFlows.APP_ID, "Kim");
        SwitchAndEditDialog list = openSwitch();

        // In switch mode, clicking row 1 logs in the sub-account Kim instead of the owner.
        list.subAccountList.performItemClick(null, 1, 1);

        JSONObject result = proxy.loginResult(activity, 1);
        assertEquals("1", result.getString("loginStatus"));
        assertEquals(sub.userId, result.getString("userID"));
        // The sub-account's token becomes the token that getAccessToken returns for the app.
        assertEquals(result.getString("accesstoken"), OpenHwID.getAccessToken(activity, AccountFlows.APP_ID, null, null));
    }

    @Test
    public void backReturnsToTheSwitchViewAndCancelEndsTheLoginUnlogged() throws Exception {
        SwitchAndEditDialog list = openSwitch();
        tap(list.settingButton);
        SwitchAndEditDialog edit = awaitList(list);
        // Settings opens edit mode with isSwitch false, and the back button returns to switch
        // mode.
        assertTrue(!edit.isSwitch);
        tap(edit.backButton);
        list = awaitList(edit);
        assertTrue(list.isSwitch);

        // Back in switch mode shows an AlertDialog, and its negative button cancels the login.
        list.onBackPressed();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        // The cancelled login reaches the proxy with loginStatus "0".
        assertEquals("0", proxy.loginResult(activity, 1).getString("loginStatus"));
    }
}
