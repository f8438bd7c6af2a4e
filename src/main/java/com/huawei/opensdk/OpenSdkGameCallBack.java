/*
 * Receives the buoy SDK's init and window events for OpenSDK.start. Most events are only logged;
 * onInitFinished decides whether to show an update dialog or go straight to OpenSDK.login. The
 * activity field is shared with the two update listeners, which use or clear it after acting, so
 * both paths end with it null.
 */
package com.huawei.opensdk;

import android.app.Activity;

import com.huawei.gamebox.buoy.sdk.IGameCallBack;
import com.huawei.gamebox.buoy.sdk.UpdateInfo;
import com.huawei.gamebox.buoy.sdk.core.util.ResourceUtil;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;
import com.huawei.gamebox.buoy.sdk.widget.UpdateDialog;

/**
 * 游戏接入sdk的回调类，包括初始化回调、更新检查回调、悬浮窗显示隐藏回调等。
 */
public final class OpenSdkGameCallBack implements IGameCallBack {

    /**
     * Package-private so the update listeners can read and clear it; set to null once login or the
     * update has begun.
     */
    Activity activity = null;

    /**
     * 构造函数。
     */
    protected OpenSdkGameCallBack(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onUpdateCheckFinished(UpdateInfo result) {
        DebugConfig.d("GameCallBack", "onUpdateCheckFinished");
    }

    @Override
    public final void onInitFinished(UpdateInfo result) {
        DebugConfig.d("GameCallBack", "onInitFinished");
        // An update needs non-null info with non-empty new features; otherwise login runs at once.
        if ((result != null) && (result.getNewFeatures() != null) && (!"".equals(result.getNewFeatures()))) {
            DebugConfig.d("GameCallBack", "onUpdateCheckFinished:UpdateInfo=" + result.toString());
            // activity未结束时才弹出升级对话框
            if ((activity != null) && (!activity.isFinishing())) {
                DebugConfig.d("GameCallBack", "Begin to show update info");
                int styleId = ResourceUtil.getStyleResource(activity, "buoy_baseDialog");
                UpdateDialog updateDialog =
                        new UpdateDialog(activity, new OpenSdkSkipUpdateListener(this),
                                new OpenSdkUpdateNowListener(this), styleId);
                // Because the dialog cannot be cancelled, the flow continues only through its skip
                // or update-now button.
                updateDialog.setCancelable(false);
                updateDialog.setContent(result.getNewFeatures());
                updateDialog.setType(result.getIsForceUpdate());
                updateDialog.show();
            }else{
                // activity已结束，不弹出对话框，直接登录
                OpenSDK.login();
                // Clearing the field after login drops this object's reference to the finishing
                // activity.
                activity = null;
            }
        } else {
            DebugConfig.d("GameCallBack", "onUpdateCheckFinished:无更新信息");
            OpenSDK.login();
            activity = null;
        }
    }

    @Override
    public final void onDestoryed() {
        DebugConfig.d("GameCallBack", "onDestoryed");
    }

    @Override
    public final void onInitStarted() {
        DebugConfig.d("GameCallBack", "onInitStarted");
    }

    @Override
    public final void onInitSuccessed() {
        DebugConfig.d("GameCallBack", "onInitSuccessed");
    }

    @Override
    public final void onInitFailed(int errorCode) {
        // A failed init is only logged, so login does not start on this path.
        DebugConfig.d("GameCallBack", "onInitFailed, errorCode is " + errorCode);
    }

    @Override
    public final void onHidenSuccessed() {
        DebugConfig.d("GameCallBack", "onHidenSuccessed");
    }

    @Override
    public final void onHidenFailed(int errorCode) {
        DebugConfig.d("GameCallBack", "onHidenFailed, errorCode is " + errorCode);
    }

    @Override
    public final void onShowSuccssed() {
        DebugConfig.d("GameCallBack", "onShowSuccssed");
    }

    @Override
    public final void onShowFailed(int errorCode) {
        DebugConfig.d("GameCallBack", "onShowFailed, errorCode is " + errorCode);
    }

    @Override
    public final void onUpdateError(int errorCode) {
        DebugConfig.d("GameCallBack", "onUpdateError, errorCode is " + errorCode);
    }

    @Override
    public final void onValidFail() {
        DebugConfig.d("GameCallBack", "onValidFail");
    }
}
