/*
 * Passes the HwID login result to the buoy SDK together with the game's UserInfo and activity;
 * when BuoyOpenSDK.onUserInfo returns false it logs an error and shows the localized
 * buoy_login_fail text.
 */
package com.huawei.opensdk;

import android.app.Activity;
import android.widget.Toast;

import com.huawei.gamebox.buoy.sdk.core.util.ResourceUtil;
import com.huawei.gamebox.buoy.sdk.impl.BuoyOpenSDK;
import com.huawei.gamebox.buoy.sdk.inter.UserInfo;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;
import com.huawei.hwid.openapi.out.IHwIDCallBack;

/**
 * 游戏接入sdk登录的回调类，调用登录后，回调登录结果。
 */
final class OpenSdkLoginCallBack implements IHwIDCallBack {

    /**
     * Comes from sdkParam through OpenSDK.login.
     */
    private UserInfo userInfo;
    private Activity activity;

    /**
     * 构造函数。
     */
    OpenSdkLoginCallBack(UserInfo userInfo, Activity activity) {
        this.userInfo = userInfo;
        this.activity = activity;
    }

    @Override
    public final void onUserInfo(String errInfo) {
        if (!BuoyOpenSDK.getIntance().onUserInfo(errInfo, userInfo, activity)) {
            DebugConfig.e("logincallback", "Fail to login on");
            Toast.makeText(activity, ResourceUtil.getStringResource(activity, "buoy_login_fail"),
                    Toast.LENGTH_LONG).show();
        }
    }
}
