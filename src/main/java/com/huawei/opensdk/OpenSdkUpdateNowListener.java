/*
 * Update-now button handler: asks the buoy SDK to update the app, with the game callback receiving
 * its events, then clears the shared activity.
 */
package com.huawei.opensdk;

import android.content.Context;

import com.huawei.gamebox.buoy.sdk.impl.BuoyOpenSDK;
import com.huawei.gamebox.buoy.sdk.widget.UpdateCallback;

/**
 * 升级对话框中选择立即升级时的回调
 */
final class OpenSdkUpdateNowListener implements UpdateCallback {
    private OpenSdkGameCallBack gameCallBack;

    OpenSdkUpdateNowListener(OpenSdkGameCallBack gameCallBack) {
        this.gameCallBack = gameCallBack;
    }

    @Override
    public final void onUpdateAction() {
        // 立即更新，调用更新程序
        Context ctx = gameCallBack.activity.getApplicationContext();
        BuoyOpenSDK.getIntance().updateApp(ctx, gameCallBack);
        gameCallBack.activity = null;
    }
}
