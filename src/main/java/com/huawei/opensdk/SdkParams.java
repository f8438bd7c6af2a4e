/*
 * Carries five values set only in the constructor: activity, appId, cpId, payPriv and userInfo.
 * Only package-private getters expose them, and nothing in the class changes them afterwards.
 */
package com.huawei.opensdk;

import android.app.Activity;

import com.huawei.gamebox.buoy.sdk.inter.UserInfo;

/**
 * The parameters OpenSDK.init keeps for start and login.
 */
final class SdkParams {
    private Activity activity;

    private String appId;

    private String cpId;

    private String payPriv;

    /**
     * ChannelSDKTest reads this UserInfo through getUserInfo by reflection, via OpenSDK's static
     * sdkParam field.
     */
    private UserInfo userInfo;

    SdkParams(Activity activity, String appId, String cpId, String payPriv, UserInfo userInfo) {
        this.activity = activity;
        this.appId = appId;
        this.cpId = cpId;
        this.payPriv = payPriv;
        this.userInfo = userInfo;
    }

    Activity getActivity() {
        return activity;
    }

    String getAppId() {
        return appId;
    }

    String getCpId() {
        return cpId;
    }

    String getPayPriv() {
        return payPriv;
    }

    UserInfo getUserInfo() {
        return userInfo;
    }
}
