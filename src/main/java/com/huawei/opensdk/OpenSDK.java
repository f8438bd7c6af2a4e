/*
 * Static entry points for the Huawei game SDK. init checks its arguments and keeps them in
 * sdkParam. start builds InitParams from sdkParam with an OpenSdkGameCallBack, whose init result
 * leads to login; login registers a login proxy with an OpenSdkLoginCallBack and begins the HwID
 * login. asyncLogin instead initializes the buoy at once, with no game callback and no login
 * callback. The rank methods each initialize the buoy with the client id before calling
 * RankOpenSDK.
 */
package com.huawei.opensdk;

import android.app.Activity;
import android.os.Bundle;

import com.huawei.gamebox.buoy.sdk.IRankDataCallBack;
import com.huawei.gamebox.buoy.sdk.InitParams;
import com.huawei.gamebox.buoy.sdk.core.util.StringUtil;
import com.huawei.gamebox.buoy.sdk.impl.BuoyOpenSDK;
import com.huawei.gamebox.buoy.sdk.impl.RankOpenSDK;
import com.huawei.gamebox.buoy.sdk.inter.UserInfo;
import com.huawei.gamebox.buoy.sdk.service.topnotice.TopNoticeManager;
import com.huawei.hwid.openapi.OpenHwID;

/**
 * 华为SDK统一操作类
 */
public class OpenSDK {
    /**
     * Set by a successful init and cleared by releaseRes; start and login dereference it, so init
     * must have returned 0 before either runs.
     */
    private static SdkParams sdkParam = null;


    /**
     * <p>
     * 校验参数后初始化sdk（不使用登录回调），设置登录代理。
     * </p>
     * <p>
     * activity已结束时只做参数校验。
     * </p>
     * 
     * @param activity
     *            activity
     * @param appID
     *            游戏应用id
     * @param cpID
     *            华为开发者联盟申请的cpId
     * @param payPriv
     *            密钥
     * @return 返回0表示参数有效；10001~10004表示对应参数为空。<br>
     * 
     */
    public static int asyncLogin(Activity activity, String appID, String cpID, String payPriv) {
        // The checks run in order and the first missing argument decides the code, e.g. a null
        // activity together with an empty appID gives 10001.
        int result = 0;
        if (activity == null) {
            result = 10001;
        } else if (StringUtil.isNull(appID)) {
            result = 10002;
        } else if (StringUtil.isNull(cpID)) {
            result = 10003;
        } else if (StringUtil.isNull(payPriv)) {
            result = 10004;
        } else if ((activity != null) && (!activity.isFinishing())) {
            // 参数有效且activity未结束时，初始化sdk并设置登录代理
            final InitParams initParams = new InitParams(appID, cpID, payPriv, null);
            // Passes no game callback and false, unlike start, which passes an OpenSdkGameCallBack
            // and true.
            BuoyOpenSDK.getIntance().init(activity, initParams, false);

            // A null callback is registered here, so this path has no OpenSdkLoginCallBack.
            OpenHwID.setLoginProxy(activity, appID, null, new Bundle());
            TopNoticeManager.getInstance().startupExecute(activity);
        }
        return result;
    }


    /**
     * <p>
     * 校验并保存sdk相关数据，包括activity和登录回调，供start和登录使用。
     * </p>
     * 
     * @param activity
     *            activity
     * @param appID
     *            游戏应用id
     * @param cpID
     *            华为开发者联盟申请的cpId
     * @param payPriv
     *            密钥
     * @param loginListener
     *            游戏登录回调
     * @return 返回0表示参数有效并已保存；10001~10005表示对应参数为空。<br>
     * 
     */
    public static int init(Activity activity, String appID, String cpID, String payPriv,
            UserInfo loginListener) {
        // Nothing is stored unless all five arguments are present, so a failed call leaves any
        // earlier sdkParam in place.
        int result;
        if (activity == null) {
            result = 10001;
        } else if (StringUtil.isNull(appID)) {
            result = 10002;
        } else if (StringUtil.isNull(cpID)) {
            result = 10003;
        } else if (StringUtil.isNull(payPriv)) {
            result = 10004;
        } else if (loginListener == null) {
            result = 10005;
        } else {
            result = 0;
            sdkParam = new SdkParams(activity, appID, cpID, payPriv, loginListener);
        }

        return result;
    }


    /**
     * Reached from OpenSdkGameCallBack and the skip-update listener after start. The stored
     * UserInfo, wrapped in OpenSdkLoginCallBack, is registered before OpenHwID.login so that the
     * login result is delivered to it.
     */
    static void login(){
        // 设置登录代理并发起登录
        OpenHwID.setLoginProxy(sdkParam.getActivity(), sdkParam.getAppId(),
                new OpenSdkLoginCallBack(sdkParam.getUserInfo(), sdkParam.getActivity()), new Bundle());
        OpenHwID.login(new Bundle());
    }


    /**
     * 使用init保存的参数启动华为游戏sdk
     */
    public static void start() {
        // 校验参数是否合理处理在init接口中
        InitParams initParams =
                new InitParams(sdkParam.getAppId(), sdkParam.getCpId(), sdkParam.getPayPriv(),
                        new OpenSdkGameCallBack(sdkParam.getActivity()));
        // The game callback passed here is what later triggers login.
        BuoyOpenSDK.getIntance().init(sdkParam.getActivity(), initParams, true);        
    }

    
    /**
     * 释放init保存的sdk参数
     */
    public static void releaseRes() {
        // start and login need another successful init after this.
        sdkParam = null;
    }

    public static void getPlayerRanking(Activity activity, String clientId, String playerLevel, int hasSetTime, IRankDataCallBack callback) {
        BuoyOpenSDK.getIntance().init(activity, clientId);
        RankOpenSDK.getInstance().getPlayerRanking(activity, clientId, playerLevel, hasSetTime, callback);
    }


    public static void addRankInfo(Activity activity, String clientId, String playerGameName,
            String playerLevel, int visibility, int hasSetTime, int mark,
            String rankDetailKey, int enableWriteAllBack, IRankDataCallBack callback) {
        BuoyOpenSDK.getIntance().init(activity, clientId);
        RankOpenSDK.getInstance().addRankInfo(activity, clientId, playerGameName, playerLevel, visibility, hasSetTime,
            mark, rankDetailKey, enableWriteAllBack, callback);
    }
    
    public static void getRankLst(Activity activity, String clientId, String gameRankingId, int page, int pagesize, int mark, IRankDataCallBack callback) {
        BuoyOpenSDK.getIntance().init(activity, clientId);
        // Unlike the other rank calls, this one gives the activity only to the buoy init and not
        // to RankOpenSDK.
        RankOpenSDK.getInstance().getRankLst(clientId, gameRankingId, page, pagesize, mark, callback);
    }

}
