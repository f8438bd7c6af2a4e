package com.huawei.hwid.openapi.auth;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.huawei.hwid.openapi.OpenHwID;
import com.huawei.hwid.openapi.auth.switchaccount.SwitchAndEditDialog;
import com.huawei.hwid.openapi.quicklogin.utils.ResUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Runs the game sub-account dialogs of one login: keeps the dialog on screen, the owner's
 * sub-account list, and reports the login's end to the login proxy.
 */
public class DialogSwitcher {

    /**
     * The switcher of the login under way. start() sets it and reportLoginStatus clears it; a
     * second start() replaces it without ending the first.
     */
    private static DialogSwitcher current;

    final Activity activity;

    /** the prompt shown by showMessage(int); CancelLoginListener closes it */
    Dialog dialog;

    private Dialog currentDialog;

    /**
     * setSubAccounts swaps in a new list object rather than filling this one, so holders of an
     * older reference must call getSubAccounts() again.
     */
    private ArrayList subAccounts = new ArrayList();

    public DialogSwitcher(Activity activity) {
        this.activity = activity;
    }

    public static DialogSwitcher getCurrent() {
        return current;
    }

    /**
     * Opens the switch dialog, which lists the owner's game accounts.
     */
    public void start() {
        current = this;
        showDialog(new SwitchAndEditDialog(activity, this, true));
    }

    public ArrayList getSubAccounts() {
        return subAccounts;
    }

    public void setSubAccounts(ArrayList subAccounts) {
        this.subAccounts = subAccounts;
    }

    /**
     * Only records the new dialog; the one showing before is not dismissed here, so callers close
     * it first, as SettingTouchListener does.
     */
    public void showDialog(Dialog next) {
        setCurrentDialog(next);
        next.show();
    }

    public void setCurrentDialog(Dialog next) {
        currentDialog = next;
    }

    public Dialog getCurrentDialog() {
        return currentDialog;
    }

    /**
     * A prompt that also offers to cancel the login.
     */
    public void showMessage(int resId) {
        // The negative listener is attached after show(), because AlertDialog.getButton returns
        // null before the dialog is shown.
        dialog = new AlertDialog.Builder(activity).setMessage(resId)
                .setPositiveButton(ResUtils.getStringId(activity, "xh_ok"), null)
                .setNegativeButton(ResUtils.getStringId(activity, "ql_cacel"), null).create();
        dialog.show();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE)
                .setOnClickListener(new CancelLoginListener(this));
    }

    public void showMessage(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Ends the login: the dialog on screen closes and the proxy gets the result map.
     */
    public void reportLoginStatus(HashMap map) {
        // currentDialog must have been set through showDialog or setCurrentDialog, or this throws
        // NullPointerException.
        currentDialog.dismiss();
        current = null;
        OpenHwID.notifyLoginProxy(map);
    }
}
