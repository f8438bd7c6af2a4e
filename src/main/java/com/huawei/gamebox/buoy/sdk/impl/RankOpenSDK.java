/*
 * Handles the game's three ranking calls. Each call builds its request bean, wraps the game's
 * IRankDataCallBack in a RankCallBack and runs it as a StoreTask. The reply then reaches
 * RankCallBack.notifyResult, which turns it into a return code and JSON text for the game. The
 * lazily created singleton has no instance fields of its own.
 */
package com.huawei.gamebox.buoy.sdk.impl;

import android.app.Activity;
import android.content.Context;

import com.huawei.gamebox.buoy.sdk.IRankDataCallBack;
import com.huawei.gamebox.buoy.sdk.net.bean.StoreRequestBean;
import com.huawei.gamebox.buoy.sdk.net.bean.StoreResponseBean;
import com.huawei.gamebox.buoy.sdk.net.bean.gameServer.req.AddRankInfoReq;
import com.huawei.gamebox.buoy.sdk.net.bean.gameServer.req.GetPlayerRankingReq;
import com.huawei.gamebox.buoy.sdk.net.bean.gameServer.req.GetRankLstReq;
import com.huawei.gamebox.buoy.sdk.net.inter.IStoreCallBack;
import com.huawei.gamebox.buoy.sdk.net.thread.StoreTask;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

/**
 * Sends the game's rank calls to the game server and hands each reply to the game's callback.
 * BuoyOpenSDK.init(context, appId) must have run first (OpenSDK does so).
 */
public final class RankOpenSDK {
    static final String TAG = RankOpenSDK.class.getSimpleName();

    private static RankOpenSDK instance;

    /**
     * Synchronized, so two threads making the first call at the same moment cannot each create an
     * instance.
     */
    public static synchronized RankOpenSDK getInstance() {
        if (instance == null) {
            instance = new RankOpenSDK();
        }
        return instance;
    }

    public void getPlayerRanking(Activity activity, String clientId, String playerLevel, int hasSetTime,
            IRankDataCallBack callback) {
        GetPlayerRankingReq req = GetPlayerRankingReq.newInstance(clientId, playerLevel, hasSetTime);
        // The same req is given to both the StoreTask constructor and execute.
        new StoreTask(req, new RankCallBack(callback), activity).execute(req);
    }

    public void addRankInfo(Activity activity, String clientId, String playerGameName, String playerLevel,
            int visibility, int hasSetTime, int mark, String rankDetailKey, int enableWriteAllBack,
            IRankDataCallBack callback) {
        AddRankInfoReq req = AddRankInfoReq.newInstance(clientId, playerGameName, playerLevel, visibility,
                hasSetTime, mark, rankDetailKey, enableWriteAllBack);
        new StoreTask(req, new RankCallBack(callback), activity).execute(req);
    }

    /**
     * Unlike the other two calls, this one takes no activity.
     */
    public void getRankLst(String clientId, String gameRankingId, int page, int pagesize, int mark,
            IRankDataCallBack callback) {
        GetRankLstReq req = GetRankLstReq.newInstance(clientId, gameRankingId, page, pagesize, mark);
        // The task gets BuoyOpenSDK's saved applicationContext instead, so this call relies on
        // BuoyOpenSDK having stored that context.
        new StoreTask(req, new RankCallBack(callback), BuoyOpenSDK.getIntance().applicationContext).execute(req);
    }

    /**
     * A reply that did not arrive (responseCode != 0) is reported as -1 with no data.
     */
    private static final class RankCallBack implements IStoreCallBack {
        /**
         * The game's callback. Each notifyResult call produces exactly one onResult call on it.
         */
        private IRankDataCallBack callback;

        RankCallBack(IRankDataCallBack callback) {
            this.callback = callback;
        }

        @Override
        public void notifyResult(StoreRequestBean request, StoreResponseBean response, Context context) {
            DebugConfig.d(TAG, request.method_ + " responseCode:" + response.responseCode);
            // Any nonzero responseCode gives the game onResult(-1, null), whatever rtnCode_ holds.
            if (response.responseCode != 0) {
                callback.onResult(-1, null);
                return;
            }
            String rankData = null;
            // If serialising fails, the error is only logged and the game still gets rtnCode_ with
            // null data. So null data does not by itself mean a transport failure.
            try {
                // Only the reply's non-null '_' fields are written. responseCode has no trailing
                // '_', so it is never part of this text.
                rankData = response.toJson();
            } catch (Exception e) {
                DebugConfig.e(TAG, "rank reply to json failed:" + e.toString());
            }
            callback.onResult(response.rtnCode_, rankData);
        }

        /**
         * Empty: no work is done before the result is posted, and the callback acts only in
         * notifyResult.
         */
        @Override
        public void prePostResult(StoreRequestBean request, StoreResponseBean response, Context context) {
        }
    }
}
