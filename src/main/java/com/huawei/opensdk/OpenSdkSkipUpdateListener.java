package com.huawei.opensdk;

import com.huawei.gamebox.buoy.sdk.widget.am;

/**
 * 升级对话框中不升级时的回调，直接登录
 */
final class OpenSdkSkipUpdateListener implements am {
    private OpenSdkGameCallBack gameCallBack;

    OpenSdkSkipUpdateListener(OpenSdkGameCallBack bcb) {
        gameCallBack = bcb;
    }

    @Override
    public final void a() {
        // 登录操作
        OpenSDK.login();

        gameCallBack.activity = null;
    }

}
