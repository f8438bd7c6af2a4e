package com.huawei.gamebox.buoy.sdk.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.huawei.gamebox.buoy.sdk.activity.BaseDialogActivity;
import com.huawei.gamebox.buoy.sdk.core.util.DisplayUtil;
import com.huawei.gamebox.buoy.sdk.core.util.ResourceUtil;
import com.huawei.gamebox.buoy.sdk.service.AppSignatureVerifier;
import com.huawei.gamebox.buoy.sdk.service.DownloadGameboxListener;
import com.huawei.gamebox.buoy.sdk.util.BuoyConstant;

/**
 * Decides what the buoy may do: open a tab, record the screen (both served by the game center
 * app) and whether the game itself carries the signature the startup reply names.
 */
public final class PermissionChecker {

    private static PermissionChecker instance;

    /**
     * The game's signature digest from the startup reply; null when the reply names none.
     */
    private String gameSign;

    public static synchronized PermissionChecker getInstance() {
        if (instance == null) {
            instance = new PermissionChecker();
        }
        return instance;
    }

    public void setGameSign(String gameSign) {
        this.gameSign = gameSign;
    }

    /**
     * 2 when the game center that records the screen is missing or older than 2401, so the user
     * is asked to install it; 0 when recording can start.
     */
    public int getPermissionState(Context context) {
        // Recording needs only the game center; no other state than 0 or 2 is produced here.
        if (!isGameBoxReady(context)) {
            return 2;
        }
        return 0;
    }

    public void requestPermission(Context context) {
        checkInstall(context);
    }

    /**
     * The game's own signature must match the startup reply's gameSign; with no gameSign only the
     * installation is checked (AppSignatureVerifier's rule).
     */
    public boolean isSignValid(Context context) {
        return AppSignatureVerifier.isPackageSignatureValid(context, context.getPackageName(), gameSign);
    }

    /**
     * A page tab ("html|" id) opens in the buoy's own WebPageActivity; any other tab is served by
     * the game center.
     */
    public boolean canOpenTab(Context context, String tabId) {
        // A null id is not a page tab and falls through to the game center check.
        if (tabId != null && tabId.startsWith("html|")) {
            return true;
        }
        return isGameBoxReady(context);
    }

    /**
     * Offers the game center download when it is missing or too old; otherwise does nothing.
     */
    public void checkInstall(Context context) {
        // Ready means installed at the required version, so no dialog is shown.
        if (isGameBoxReady(context)) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, BaseDialogActivity.class);
        intent.putExtra("title", context.getString(ResourceUtil.getStringResource(context, "buoy_dialog_download_gamebox_title")));
        intent.putExtra("content", context.getString(ResourceUtil.getStringResource(context, "buoy_dialog_download_gamebox_tips")));
        intent.putExtra("ok", context.getString(ResourceUtil.getStringResource(context, "buoy_confirm")));
        intent.putExtra("cancel", context.getString(ResourceUtil.getStringResource(context, "buoy_cancel")));
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The listener is set statically before the dialog starts, so it is already in place when
        // the dialog reads it.
        BaseDialogActivity.setDialogListener(new DownloadGameboxListener(context));
        context.startActivity(intent);
    }

    private boolean isGameBoxReady(Context context) {
        // A missing game center and one that is too old both count as not ready.
        return DisplayUtil.isVersionAtLeast(context, BuoyConstant.PACKAGENAME_GAMEBOX, BuoyConstant.GAMEBOX_MY_VERSION);
    }
}
