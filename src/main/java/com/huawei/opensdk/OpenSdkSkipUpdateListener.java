/*
 * Skip-update button handler: starts the login, then clears the activity shared with the game
 * callback.
 */
package com.huawei.opensdk;

import com.huawei.gamebox.buoy.sdk.widget.UpdateCallback;

/**
 * 升级对话框中不升级时的回调，直接登录
 */
final class OpenSdkSkipUpdateListener implements UpdateCallback {
    private OpenSdkGameCallBack gameCallBack;

    OpenSdkSkipUpdateListener(OpenSdkGameCallBack gameCallBack) {
        this.gameCallBack = gameCallBack;
    }

    @Override
    public final void onUpdateAction() {
        // 登录操作
        OpenSDK.login();

        gameCallBack.activity = null;
    }

}
