/*
 * Runs a game's floating overlay through a single shared instance. init checks the caller's ids
 * and key and can show a progress dialog while it sends a startup request. notifyResult handles
 * the reply: it stores tabs, whitelist domains, notice and update data in ConstantsHolder, then
 * clears the notInitialized flag that gates every showSmallWindow call. showSmallWindow draws the
 * window through FloatWindowManager and sends one gift request per session, whose reply marks tabs
 * with red points. onUserInfo decrypts a login payload and records the user id that keys the local
 * roleinfo table read by getRoleInfo and written by saveRoleInfo; destroy resets all shared state
 * and drops the init callback, so init must run again before the overlay is used.
 */
package com.huawei.gamebox.buoy.sdk.impl;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.huawei.gamebox.buoy.sdk.IBuoyOpenSDK;
import com.huawei.gamebox.buoy.sdk.IGameCallBack;
import com.huawei.gamebox.buoy.sdk.InitParams;
import com.huawei.gamebox.buoy.sdk.manager.PermissionChecker;
import com.huawei.gamebox.buoy.sdk.manager.SessionManager;
import com.huawei.gamebox.buoy.sdk.manager.BuoyManager;
import com.huawei.gamebox.buoy.sdk.activity.BaseDialogActivity;
import com.huawei.gamebox.buoy.sdk.core.FloatWindowManager;
import com.huawei.gamebox.buoy.sdk.core.util.DisplayUtil;
import com.huawei.gamebox.buoy.sdk.core.util.ResourceUtil;
import com.huawei.gamebox.buoy.sdk.core.util.StringUtil;
import com.huawei.gamebox.buoy.sdk.core.util.ConstantsHolder;
import com.huawei.gamebox.buoy.sdk.core.util.DeviceInfoUtil;
import com.huawei.gamebox.buoy.sdk.core.util.NetworkUtil;
import com.huawei.gamebox.buoy.sdk.inter.UserInfo;
import com.huawei.gamebox.buoy.sdk.net.bean.FrontExtraInfo;
import com.huawei.gamebox.buoy.sdk.net.bean.StartupRequest;
import com.huawei.gamebox.buoy.sdk.net.bean.StartupResponse;
import com.huawei.gamebox.buoy.sdk.net.bean.TabInfo;
import com.huawei.gamebox.buoy.sdk.net.bean.StoreRequestBean;
import com.huawei.gamebox.buoy.sdk.net.bean.StoreResponseBean;
import com.huawei.gamebox.buoy.sdk.net.bean.newgift.NewGiftInfoRequest;
import com.huawei.gamebox.buoy.sdk.net.bean.newgift.NewGiftInfoResponse;
import com.huawei.gamebox.buoy.sdk.net.bean.gameServer.bean.PlayerInfo;
import com.huawei.gamebox.buoy.sdk.net.bean.gameServer.req.AddPlayerInfoReq;
import com.huawei.gamebox.buoy.sdk.net.bean.gameServer.resp.AddPlayerInfoResp;
import com.huawei.gamebox.buoy.sdk.net.inter.IStoreCallBack;
import com.huawei.gamebox.buoy.sdk.net.thread.StoreAgent;
import com.huawei.gamebox.buoy.sdk.net.thread.StoreTask;
import com.huawei.gamebox.buoy.sdk.service.HianalyticsService;
import com.huawei.gamebox.buoy.sdk.service.NoticeManager;
import com.huawei.gamebox.buoy.sdk.service.DeviceSessionStore;
import com.huawei.gamebox.buoy.sdk.service.DatabaseManager;
import com.huawei.gamebox.buoy.sdk.service.ApkUpdater;
import com.huawei.gamebox.buoy.sdk.service.UrlSigner;
import com.huawei.gamebox.buoy.sdk.service.AccountHelper;
import com.huawei.gamebox.buoy.sdk.service.UserMsgManager;
import com.huawei.gamebox.buoy.sdk.service.download.DownloadManager;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;
import com.huawei.gamebox.buoy.sdk.widget.DialogActionListener;
import com.huawei.gamebox.buoy.sdk.widget.ProgressDialog2;
import com.huawei.hwid.openapi.OpenHwID;
import com.huawei.hwid.openapi.tools.encrypt.HwIDSecret;
import com.huawei.opensdk.OpenSDK;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IStoreCallBack itself, so StoreTask replies to the startup and gift requests come
 * back to notifyResult on this same instance.
 */
public class BuoyOpenSDK implements IBuoyOpenSDK, IStoreCallBack{
    static final String TAG = BuoyOpenSDK.class.getSimpleName();
    /**
     * Created on the first getIntance call and kept for the life of the process; destroy clears
     * the instance's fields but keeps this reference.
     */
    private static BuoyOpenSDK controller = null;
    
    /**
     * Callback taken from InitParams in init and set to null in destroy. Reports from the
     * isHideInitWindow path of init skip a null check because init has already required it there;
     * the other reports check it first.
     */
    private IGameCallBack mCallBack;
    
    public String appId;
    
    public String cpId;
    
    public String privateKey;
    
    /**
     * Filled from AccountHelper when onUserInfo sees loginStatus "1", and handed to the wallet
     * activity in recharge.
     */
    public String accessToken;
    
    /**
     * Application context kept from init. recharge uses it for the version check and to launch the
     * wallet, and destroy sets it to null.
     */
    public Context applicationContext;
    
    /**
     * Dialog shown while the startup request runs; notifyResult dismisses it and nulls this field
     * when a StartupResponse arrives.
     */
    private ProgressDialog2 proDialog = null;

    /**
     * Id of the logged-in user, taken from the userID field in onUserInfo. It is empty before a
     * login and after destroy, and becomes null if the payload has no userID. It is the userId key
     * of roleinfo rows.
     */
    public String curUserId = "";

    public static BuoyOpenSDK getIntance(){
        if (controller == null) {
            controller = new BuoyOpenSDK();
        }
        return controller;
    }
    /*
     * Get the data of the request, set the red dot display for the tag
     */
    private int setRedPointToTabInfo(List<NewGiftInfoResponse.TabInfoExt> listTabInfoEx)
    {
        // Counts tabs newly flagged. Each entry whose isRed_ is 1 and whose tabId_ is non-empty
        // sets isShowRedPoint on the first stored tab with the same id and adds one. Example:
        // entries A (isRed_ 1), B (isRed_ 0) and C (isRed_ 1, no matching tab) give 1. Flags are
        // only ever set here, never cleared, and ConstantsHolder.tabInfos must be non-null
        // whenever an entry is red.
        int number = 0;
        List<TabInfo> listTabInfo = ConstantsHolder.tabInfos;
        if (null != listTabInfoEx)
        {
            for (NewGiftInfoResponse.TabInfoExt tabInfoEx : listTabInfoEx)
            {
                if (1 == tabInfoEx.isRed_)
                {
                    for (TabInfo tabInfo : listTabInfo)
                    {
                        // The id check sits inside the inner loop, so an entry with an empty
                        // tabId_ is compared against every tab and never matches.
                        if (!StringUtil.isNull(tabInfoEx.tabId_) && 
                                tabInfoEx.tabId_.equals(tabInfo.tabId_))
                        {
                            tabInfo.isShowRedPoint = true;
                            number ++;
                            break;
                        }
                    }
                }
            }
        }       
        return number;
    }
    private void showRedPoint() {
        // Only asks FloatWindowManager to redraw. The flags themselves were already set on the
        // shared TabInfo objects by setRedPointToTabInfo.
        FloatWindowManager.updateRedPoints();
    }
    /**
     * @return true :go on; false :interrupt
     */
    public boolean checkShowInit(Context context) {
        // ConstantsHolder.notInitialized is true until a startup response fully succeeds, and destroy
        // sets it back to true. While it is true, show calls stop here and report 1008.
        if (ConstantsHolder.notInitialized) {
            if (mCallBack != null) {
                mCallBack.onShowFailed(1008);
            }
            return false;
        }
        return true;
    }

    @Override
    public void closeScreenVideoWindow(Context context) {

        // Unlike the other hide methods this accepts any non-null Context. A failure while
        // removing the window becomes onHidenFailed(-1) instead of an exception.
        if (context == null)
        {
            throw new NullPointerException("context of closeScreenVideoWindow method is null");
        }
        try
        {
            FloatWindowManager.removeSVidWindow(context);
            if (mCallBack != null) {
                mCallBack.onHidenSuccessed();
            }
        }
        catch(Exception ex)
        {
            if (mCallBack != null) {
                mCallBack.onHidenFailed(-1);
            }
        }
    }
    @Override
    public void destroy(Context context) {

        DebugConfig.d(TAG, "BuoyOpenSDK destroy");
        if (context == null)
        {
            throw new NullPointerException("context of destroy method is null");
        }
        // The wrong-type case also throws NullPointerException, so both argument errors reach the
        // caller as the same exception type.
        if (!(context instanceof Activity))
        {
            throw new NullPointerException("destroy paramter wrong, should be Activity type");
        }
        HianalyticsService.getInstance().onPause(context);
        // The flag is set before the rest of the teardown, so checkShowInit already rejects shows
        // even if a later step throws.
        ConstantsHolder.notInitialized = true;

        // Reset so that the first showSmallWindow after a new init sends a fresh gift request.
        SessionManager.getInstance().setGiftRequested(false);
        this.appId = null;
        this.cpId  = null;
        this.privateKey = null;
        this.accessToken    = null;
        this.applicationContext = null;
        this.curUserId  = "";
        
        DeviceInfoUtil.clearDeviceInfo();
        // Each shared collection is cleared before the reference is nulled, so any other holder of
        // the same list or map also sees it empty.
        if (null != ConstantsHolder.tabInfos)
        {
            ConstantsHolder.tabInfos.clear();
            ConstantsHolder.tabInfos = null;
        }
        if (null != ConstantsHolder.whitelistUrls)
        {
            ConstantsHolder.whitelistUrls.clear();
            ConstantsHolder.whitelistUrls = null;
        }
        if (null != ConstantsHolder.extraParams)
        {
            ConstantsHolder.extraParams.clear();
            ConstantsHolder.extraParams = null;
        }
        FloatWindowManager.removeAllWindows(context);

        // The manager, the analytics instance and the cached status bar height are released or
        // reset, so the next init builds them again.
        BuoyManager buoyManager = BuoyManager.getInstance();
        buoyManager.release();
        HianalyticsService.clearInstance();
        DisplayUtil.resetStatusBarHeight();

        // onDestoryed is the last report to this callback. After it mCallBack is null and later
        // reports are dropped until init supplies a new one.
        if (mCallBack != null) {
            mCallBack.onDestoryed();
            mCallBack = null;
        }
        // 释放资源
        OpenSDK.releaseRes();

    }

    @Override
    public HashMap<String, String> getRoleInfo(Context context) {

        // Returns the newest role saved for curUserId, or null when there is no row or a column is
        // missing. A null context skips DatabaseManager.init, and the query still runs.
        if (context != null)
        {
            DatabaseManager.init(context);
        }
        HashMap<String, String> roleMap = new HashMap<String, String>();

        JSONArray roleInfo;
        String gameArea;
        String gameRank;
        String gameRole;
        String updateTime;
        // saveRoleInfo writes updateTime as yyyy-MM-dd HH:mm:ss, so sorting the text in descending
        // order puts the latest row at index 0; only that row is read.
        roleInfo = DatabaseManager.queryAsJson("roleinfo", new String[]
                {"gameArea", "gameRank", "gameRole", "updateTime"},"userId=?", 
                new String[] {this.curUserId}, "updateTime desc");
        // JSONArray.isNull(0) is true both for an empty result and for a null at index 0.
        if (roleInfo.isNull(0))
        {
            DebugConfig.d(TAG, "roleInfo is null in BuoyOpenSDK.getRoleInfo");
            return null;
        }
        try {
            gameArea = ((JSONObject) roleInfo.get(0)).getString("gameArea");
            gameRank = ((JSONObject) roleInfo.get(0)).getString("gameRank");
            gameRole = ((JSONObject) roleInfo.get(0)).getString("gameRole");
            updateTime = ((JSONObject) roleInfo.get(0)).getString("updateTime");
        }
        catch (JSONException e1) {
            DebugConfig.e(TAG, "fail to get role detail in BuoyOpenSDK.getRoleInfo");
            return null;
        }

        roleMap.put("gameArea", gameArea);
        roleMap.put("gameRank", gameRank);
        roleMap.put("gameRole", gameRole);
        roleMap.put("updateTime", updateTime);
        return roleMap;
    }
    @Override
    public void hideBigWindow(Context context) {

        if (context == null) {
            throw new NullPointerException("context of hideBigWindow method is null");
        }
        if (!(context instanceof Activity)) {
            throw new NullPointerException("hide big window paramter wrong, should be Activity type");
        }
        try
        {
            // Removes only the big window and reports the outcome through onHidenSuccessed or
            // onHidenFailed(-1).
            FloatWindowManager.removeBigWindow(context);
            if (mCallBack != null) {
                mCallBack.onHidenSuccessed();
            }
        }
        catch(Exception ex)
        {
            if (mCallBack != null) {
                mCallBack.onHidenFailed(-1);
            }
        }
    }
    @Override
    public void hideSmallWindow(Context context) {

        if (context == null) {
            throw new NullPointerException("context of hideSmallWindow method is null");
        }
        if (!(context instanceof Activity)) {
            throw new NullPointerException("hide small window paramter wrong, should be Activity type");
        }
        try
        {
            // Removes every window, the big one included, and reports a single onHidenSuccessed.
            FloatWindowManager.removeAllWindows(context);
            if(mCallBack != null)
            {
                mCallBack.onHidenSuccessed();
            }
        }
        catch(Exception ex)
        {
            if(mCallBack != null)
                mCallBack.onHidenFailed(-1);
        }
    }

    @Override
    public void init(Context context, InitParams cpParams, boolean isHideInitWindow) throws NullPointerException
    {
        // Argument errors come in two kinds. A missing context or params object throws. A missing
        // app id, cp id or private key returns early without setting any field, and reports 1002
        // only when isHideInitWindow is true.
        if(context == null) {
            throw new NullPointerException("context of init method is null");
        }
        if(cpParams == null) {
            throw new NullPointerException("cpParams can't be null");
        }

        mCallBack = cpParams.getCallBack();
        // The callback is required only on the isHideInitWindow path, because that path calls it
        // without null checks.
        if(mCallBack == null && isHideInitWindow) {
            throw new NullPointerException("callBack can't be null");
        }

        if(StringUtil.isNull(cpParams.getAppid())) {
            if(isHideInitWindow) {
                mCallBack.onInitFailed(1002);
            }
            return;
        }

        if(StringUtil.isNull(cpParams.getCpId())) {
            if(isHideInitWindow) {
                mCallBack.onInitFailed(1002);
            }
            return;
        }
        if(StringUtil.isNull(cpParams.getPrivateKey())) {
            if(isHideInitWindow) {
                mCallBack.onInitFailed(1002);
            }
            return;
        }

        // These fields are assigned only after all three values pass, so a failed init leaves the
        // earlier values in place; mCallBack, though, was already replaced above.
        this.appId      = cpParams.getAppid();
        this.cpId       = cpParams.getCpId();
        this.privateKey = cpParams.getPrivateKey();
        // The application context is stored instead of the caller's, so this long-lived singleton
        // does not keep the passed Activity.
        this.applicationContext = context.getApplicationContext();
        DeviceInfoUtil.initDeviceInfo(applicationContext);
        NetworkUtil.refreshNetworkType(applicationContext);
        HianalyticsService.refreshExperienceState(applicationContext);

        DebugConfig.d(getClass().getSimpleName(), "初始化传入的context=" + context);

        if (context instanceof Activity)
        {
            DisplayUtil.updateFullscreenFlag((Activity)context);
        }
        // Without this branch no startup request is sent, so ConstantsHolder.notInitialized keeps its
        // value and show calls keep failing after a silent init.
        if (isHideInitWindow) {
            // With no network a toast is shown and 1001 is reported before any dialog or request,
            // so notInitialized stays as it was.
            if (!NetworkUtil.isNetworkConnected(applicationContext))
            {
                Toast.makeText(context, ResourceUtil.getStringResource(context, "buoy_noNetwork"), Toast.LENGTH_LONG).show();
                mCallBack.onInitFailed(1001);
                return;
            }
            // The dialog cannot be cancelled by the user and stays up until notifyResult receives
            // a StartupResponse.
            int style = ResourceUtil.getStyleResource(context, "buoy_progressDialog");
            proDialog = new ProgressDialog2(context, style);
            proDialog.setCancelable(false);
            proDialog.setMessage(context.getString(ResourceUtil.getStringResource(context, "buoy_initProgress")));
            proDialog.show();
            StartupRequest startupRequest = StartupRequest.newInstance(applicationContext);
            // Passing this as the callback routes the reply to notifyResult below.
            new StoreTask(startupRequest, this, applicationContext).execute(startupRequest);

            mCallBack.onInitStarted();

            HianalyticsService.getInstance().onResume(applicationContext);
        }
    }

    /**
     * Lighter init that takes only an app id. It throws on a null context or empty id and
     * refreshes device, network and experience state. It sends no startup request and leaves cpId,
     * privateKey and the callback unchanged, so it never clears notInitialized.
     */
    public void init(Context context, String appId) throws NullPointerException
    {
        if(context == null) {
            throw new NullPointerException("context of init method is null");
        }
        if(StringUtil.isNull(appId)) {
            throw new NullPointerException("appId of init method is null");
        }
        this.appId = appId;
        this.applicationContext = context.getApplicationContext();
        DeviceInfoUtil.initDeviceInfo(applicationContext);
        NetworkUtil.refreshNetworkType(applicationContext);
        HianalyticsService.getInstance().refreshExperienceState(context);

        DebugConfig.d(getClass().getSimpleName(), "初始化传入的context=" + context);
    }

    @Override
    public void notifyResult(StoreRequestBean request, StoreResponseBean response,  Context context) {
        try
        {
            // Dispatches on the response type. A StartupResponse completes init, a
            // NewGiftInfoResponse updates red points, and anything else, including null, is
            // reported as onInitFailed(-1). Any exception is caught and only logged, which ends
            // processing at that point.
            if (response instanceof StartupResponse)
            {
                StartupResponse res = (StartupResponse) response;
                // The dialog is dismissed before the return code is read, so it also closes on
                // every failure reply.
                if (null != proDialog )
                {
                    proDialog.dismiss();
                    proDialog = null;
                }
                if(res.rtnCode_ == 0) {
                    // A nonzero checkParam_ shows a toast and calls onValidFail but does not stop
                    // the flow; the tab check below still decides between success and failure.
                    if (0 != res.checkParam_)
                    {
                        Toast.makeText(context, ResourceUtil.getStringResource(context, "buoy_validParamFail"), Toast.LENGTH_LONG).show();

                        if (mCallBack != null) {
                            mCallBack.onValidFail();
                        }
                    }
                    // With no tabs the init is reported as failed with 1009 and
                    // ConstantsHolder.notInitialized is left unchanged.
                    if((res.tabInfo_ == null) || (res.tabInfo_.size() == 0)) {
                        if (mCallBack != null) {
                            mCallBack.onInitFailed(1009);
                            mCallBack.onInitFinished(null);
                        }
                    }
                    else {
                        // Session values and shared state are stored first, and notInitialized is
                        // cleared only after tabs, whitelist, notice and update info are set. An
                        // exception before that point leaves the flag true, so checkShowInit keeps
                        // rejecting shows.
                        DeviceSessionStore deviceSessionStore = DeviceSessionStore.getInstance(context);
                        deviceSessionStore.setHcrId(res.hcrId_);
                        deviceSessionStore.setSignIv(res.sign_);
                        deviceSessionStore.setFansHttps(res.fansHttpsUrl_);
                        setTabInfo(res.tabInfo_);
                        ConstantsHolder.whitelistUrls = UrlSigner.decodeDomains(res.urlList_, context);

                        // A missing notice map is replaced by one whose isShowNotice is "0" before
                        // normalizing, so NoticeManager always receives a map.
                        if ((res.noticeMap_ == null) ) {
                            res.noticeMap_ = new HashMap<String, String>();
                            res.noticeMap_.put("isShowNotice", "0");
                        }
                        NoticeManager.normalizeNoticeParams(res.noticeMap_);
                        DebugConfig.d(TAG,
                                "noticeMap isShowNotice:" + res.noticeMap_.get("isShowNotice") + ", isNeedUser:"
                                        + res.noticeMap_.get("isNeedUser") + ", noticeTitle:"
                                        + res.noticeMap_.get("noticeTitle"));

                        NoticeManager.setNoticeInfo(context, res.noticeMap_);
                        // This is the update info that updateApp reads later; it stays null if
                        // startup never succeeds.
                        ConstantsHolder.updateInfo = res.convertResponse2UpdateInfo();
                        DebugConfig.d(TAG,"newVersion:"+ res.newVersion_);
                        ConstantsHolder.notInitialized = false;
                        FrontExtraInfo bean = new FrontExtraInfo(context, res.extra_, (StartupRequest)request);
                        PermissionChecker.getInstance().setGameSign(bean.getGameSign());
                        if (mCallBack != null) {
                            mCallBack.onInitSuccessed();
                            mCallBack.onInitFinished(ConstantsHolder.updateInfo);
                        }
                    }
                }
                else if(res.rtnCode_ == 1011) {
                    if (mCallBack != null) {
                        mCallBack.onInitFailed(1004);
                        mCallBack.onInitFinished(null);
                    }
                }
                else {
                    DebugConfig.d(TAG, "onInitFailed rtnCode = " + res.rtnCode_);
                    if (mCallBack != null) {
                        mCallBack.onInitFailed(1003);
                        mCallBack.onInitFinished(null);
                    }
                }
            }
            else if (response instanceof NewGiftInfoResponse)
            {
                NewGiftInfoResponse res = (NewGiftInfoResponse) response;
                DebugConfig.d(TAG, "NewGiftInfoResponse"+ res.toString());
                int rtnCode = res.rtnCode_;
                // Gift replies with a nonzero rtnCode are ignored. showRedPoint runs only when at
                // least one tab was newly flagged.
                if (0 == rtnCode)
                {
                    int redPointNumber = setRedPointToTabInfo(res.tabInfoExt_);
                    DebugConfig.d(TAG, "red point number:" + redPointNumber);
                    if (redPointNumber > 0)
                        showRedPoint();
                }
            }
            else
            {
                if(mCallBack != null)
                {
                    mCallBack.onInitFailed(-1);
                }
            }
        }
        catch(Exception ex)
        {   
            DebugConfig.e(TAG,ex.toString());
        }
    }
    /**
     * User logon callback
     */
    @Override
    public boolean onUserInfo(String userInfo, UserInfo callBack, Context aContext)
    {
        // The gift flag is reset before any check, so even a login callback that returns false
        // lets the next showSmallWindow request gift info again.
        SessionManager.getInstance().setGiftRequested(false);
        if( !( aContext instanceof Activity ) )
        {
            DebugConfig.e(TAG, "onUserInfo's aContext is not a Activity");
            return false;
        }

        // An uninitialized SDK only produces a toast here; the user info is still processed.
        if (ConstantsHolder.notInitialized) {
            Toast.makeText(aContext, ResourceUtil.getStringResource(aContext, "buoy_noInit"), Toast.LENGTH_LONG).show();
        }

        if ( callBack == null )
        {
            DebugConfig.e(TAG,"UserInfo is null");
            return false;
        }

        if ( StringUtil.isNull(userInfo))
        {
            DebugConfig.e(TAG,"userInfo is null");
            return false;
        }
        String nameValue;
        try {
            // Decryption or JSON parse failure returns false without calling the UserInfo
            // callback.
            nameValue = HwIDSecret.decrypt(aContext, userInfo);

        } catch (Exception e) {
            DebugConfig.e(TAG,"Fail to decode userInfo:");
            return false;
        }
        HashMap<String, String> hashMap = null;
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(nameValue);
        } catch (Exception exp) {
            DebugConfig.e(TAG,"Fail to parse userInfo:" + exp.toString());
            return false;
        }

        Iterator<String> jsonKeys = jsonObject.keys();
        String nameKey = null;
        String nameValueJson = null;
        hashMap = new HashMap<String, String>();
        // Every value, nested objects included, is stored as its String.valueOf text, so a JSON
        // number 1 becomes "1".
        while (jsonKeys.hasNext()) {
            nameKey = jsonKeys.next();
            try {
                nameValueJson = String.valueOf(jsonObject.get(nameKey));
            } catch (JSONException exp) {
                DebugConfig.e(TAG,"Fail to change json to map, no key:" + nameKey);
            }
            hashMap.put(nameKey, nameValueJson);
        }

        // loginStatus decides the outcome. Any value other than "1" or "2" hands the map to
        // dealUserInfo and returns false. "2" hands it over and returns true without touching
        // session state. Only "1" records the user and token and passes callBack to
        // NoticeManager.processNotice instead of calling dealUserInfo directly.
        if (!"1".equals(hashMap.get("loginStatus")) && !"2".equals(hashMap.get("loginStatus"))) {
            callBack.dealUserInfo(hashMap);
            return false;
        }
        if ("2".equals(hashMap.get("loginStatus"))) {
            callBack.dealUserInfo(hashMap);
            return true;
        }
        curUserId = hashMap.get("userID");
        accessToken = AccountHelper.getAccessToken();
        NoticeManager.processNotice(aContext, hashMap, callBack);
        UserMsgManager.requestUserMsg(aContext);
        UserMsgManager.refreshRedPoints(aContext);

        return true;
    }

    @Override
    public void prePostResult(StoreRequestBean request, StoreResponseBean response, Context context) {
    }
    @Override
    public void recharge(Context context) {


        // The version check and the wallet launch use the application context from init, while the
        // download dialog uses the context passed in. The access token is the one captured at the
        // last "1" login.
        if (DisplayUtil.isVersionSupported(applicationContext, "com.huawei.appmarket.wallet")) {
            Intent intent1 = new Intent();
            intent1.putExtra("accessToken", this.accessToken);
            // Starting an activity from the application context requires FLAG_ACTIVITY_NEW_TASK on
            // Android.
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent1.setComponent(new ComponentName("com.huawei.appmarket.wallet", 
                    "com.huawei.appmarket.wallet.WalletRechargeActivity"));
            // getIntance() returns this same object. When applicationContext is null, as after
            // destroy, the launch is skipped and only logged.
            if (BuoyOpenSDK.getIntance().applicationContext != null) {
                try {
                    BuoyOpenSDK.getIntance().applicationContext.startActivity(intent1);
                } catch (ActivityNotFoundException e) {
                    DebugConfig.e(TAG, "WalletRechargeActivity not found! Recharge failed!");
                }
            } else {
                DebugConfig.e(TAG, "applicationContext is null! Recharge failed!");
            }
        } else {
            DebugConfig.i(TAG, "Wallet version code not up to 323");
            Intent intent = new Intent();
            intent.setClass(context, BaseDialogActivity.class);
            intent.putExtra("title", context.getString(ResourceUtil.getStringResource(context, "buoy_dialog_download_wallet_title")));
            intent.putExtra("content", context.getString(ResourceUtil.getStringResource(context, "buoy_dialog_download_wallet_content")));
            intent.putExtra("ok", context.getString(ResourceUtil.getStringResource(context, "buoy_confirm")));
            intent.putExtra("cancel", context.getString(ResourceUtil.getStringResource(context, "buoy_cancel")));
            if (!(context instanceof Activity)) {
                // Without an Activity context there is no task to join, so a new one is requested,
                // as in the branch above.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // The listener goes through a static setter rather than the intent, so it is set
            // before startActivity. Cancel does nothing and confirm starts the wallet download.
            BaseDialogActivity.setDialogListener(new DialogActionListener() {

                @Override
                public void performCancel(View view) {

                }

                @Override
                public void performConfirm(View v) {
                    DownloadManager manager = new DownloadManager(context);
                    DebugConfig.d(TAG, " startDownload wallet.");
                    // The app's own label is used as the download title, with a string resource as
                    // fallback when the label is empty.
                    String title = DisplayUtil.getAppLabel(context);
                    if (TextUtils.isEmpty(title)) {
                        title = context.getString(ResourceUtil.getStringResource(context, "buoy_download_wallet_tips"));
                    }

                    try {
                        // The download URL can be overridden with the system property
                        // sdk.wallet.download.url. An exception from the download manager is only
                        // logged.
                        manager.startDownload(System.getProperty("sdk.wallet.download.url", "https://appstore.huawei.com/dl/C10174482"),
                                title, -1,context.getString(ResourceUtil.getStringResource(context, "buoy_download_wallet_tips")), "com.huawei.appmarket.wallet.apk");
                    } catch (Exception e) {
                        DebugConfig.e(TAG, "download wallet exceptioon:", e);
                    }
                }
            });
            context.startActivity(intent);
        }
    }

    @Override
    public boolean saveRoleInfo(HashMap<String, String> roleInfo, Context context) {

        // Area, rank and role are required; gameSociaty may be null and is sent only to the
        // server. A null roleInfo map throws NullPointerException here.
        final String gameArea = roleInfo.get("gameArea");
        final String gameRank = roleInfo.get("gameRank");
        final String gameRole = roleInfo.get("gameRole");
        final String gameSociaty = roleInfo.get("gameSociaty");
        if (StringUtil.isNull(gameArea) ||
            StringUtil.isNull(gameRank) ||
            StringUtil.isNull(gameRole))
        {
            DebugConfig.e(TAG, "role info exists null");
            return false;
        }
        // The database is initialized on the calling thread, before the worker thread that uses it
        // is started.
        DatabaseManager.init(context);

        // The local write and the server call both run on a new thread, so true only means the
        // input passed the checks, not that either step succeeded.
        new Thread(new Runnable() {

            /*
             * Send role info to server
             */
            private void addServerPlayerInfo(Context ctx, String gameArea, String gameRank, 
                    String gameRole, String gameSociaty){
                PlayerInfo playerInfo = new PlayerInfo();
                playerInfo.packageName_ = ctx.getPackageName();
                playerInfo.roleLevel_ = gameRank;
                playerInfo.roleName_ = gameRole;
                playerInfo.sociatyName_ = gameSociaty;
                playerInfo.zone_ = gameArea;
                // The account id comes from OpenHwID's default user. curUserId is sent as the
                // sub-account only when it is non-null and differs from that id.
                playerInfo.accountId_ = (String) OpenHwID.getDefaultUserInfo().get("userID");
                if(null != curUserId)
                {
                    if (!curUserId.equals(playerInfo.accountId_))
                    {
                        playerInfo.subAccountId_ = curUserId;
                    }
                }
                AddPlayerInfoReq playerInfoReq = AddPlayerInfoReq.newInstance(playerInfo);
                // The server reply is only logged; no result reaches the game.
                StoreAgent.invokeStore(playerInfoReq, new IStoreCallBack() {

                    @Override
                    public void notifyResult(StoreRequestBean request, StoreResponseBean response, Context aContext) {
                        if (response instanceof AddPlayerInfoResp) {
                            AddPlayerInfoResp saveResponse = (AddPlayerInfoResp) response;
                            int rtnCode = saveResponse.rtnCode_;
                            if (rtnCode == 0) {
                                DebugConfig.d(TAG, "Success to add server");
                            } else {
                                DebugConfig.e(TAG, "Fail to add server -- rtnCode:" + rtnCode);
                            }
                        } else {
                            DebugConfig.e(TAG, "Fail to add server -- unknown");
                        }
                    }

                    @Override
                    public void prePostResult(StoreRequestBean request, StoreResponseBean response, Context aContext) {

                    }
                }, BuoyOpenSDK.getIntance().applicationContext);
            }

            @Override
            public void run()
            {
                // Rows are keyed by user, area and role. An existing row gets the new rank and
                // updateTime; otherwise a row with createTime and all key columns is inserted.
                // Example: saving rank 10 and then rank 12 for the same user, area and role leaves
                // one row with rank 12.
                ContentValues values = new ContentValues();
                values.put("gameRank", gameRank);
                SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                values.put("updateTime", sf.format(new Date()));

                if (DatabaseManager.exists("roleinfo", "userId=? and gameArea=? and gameRole=?",
                        new String[]{curUserId, gameArea, gameRole}))
                {
                    DatabaseManager.update("roleinfo", values, "userId=? and gameArea=? and gameRole=?",
                            new String[]{curUserId, gameArea, gameRole});
                }
                else
                {
                    values.put("createTime", sf.format(new Date()));
                    values.put("userId", curUserId);
                    values.put("gameArea", gameArea);
                    values.put("gameRank", gameRank);
                    values.put("gameRole", gameRole);
                    DatabaseManager.insert("roleinfo", values);
                }

                // The server call follows the local write on the same worker thread and uses the
                // context passed to saveRoleInfo.
                addServerPlayerInfo(context, gameArea, gameRank, gameRole, gameSociaty);
            }
        }).start();

        return true;
    }
    @Override
    public void setShowType(int type) {

        // 1 maps to TYPE_PHONE and 2 to TYPE_APPLICATION; any other value throws, here as a
        // NullPointerException.
        if(type == 1)
            SessionManager.getInstance().setShowType("TYPE_PHONE");
        else if(type == 2)
            SessionManager.getInstance().setShowType("TYPE_APPLICATION");
        else
            throw new NullPointerException("Illegal floatwindow show type: " + type);
    }
    /**
     *  tab info
     */
    public void setTabInfo(List<TabInfo> tabInfos)
    {
        // Refills the shared list in place instead of replacing it, so holders of the list see the
        // new tabs. Tabs missing statKey_, tabName_ or tabId_ are dropped; for example, three tabs
        // where one has an empty name leave two.
        if (null != ConstantsHolder.tabInfos)
            ConstantsHolder.tabInfos.clear();
        else
            ConstantsHolder.tabInfos = new ArrayList<TabInfo>();
        for (TabInfo ti : tabInfos)
        {
            if (!TextUtils.isEmpty(ti.statKey_) && !TextUtils.isEmpty(ti.tabName_) && !TextUtils.isEmpty(ti.tabId_))
            {
                ConstantsHolder.tabInfos.add(ti);
                DebugConfig.d(TAG, ti.toString());
            }
        }
    }
    @Override
    public void showBigWindow(Context context) {

        if (context == null) {
            throw new NullPointerException("context of showBigWindow method is null");
        }
    }
    @Override
    public void showSmallWindow(Context context) {


        if(context == null) {
            throw new NullPointerException("context of showSmallWindow method is null");
        }
        // Only an Activity is accepted, because the fullscreen flag is read from it before the
        // window is drawn.
        if (!(context instanceof Activity)) {
            throw new NullPointerException("show small window paramter wrong, should be Activity type");
        }
        if (context instanceof Activity) {
            DisplayUtil.updateFullscreenFlag((Activity)context);
        }
        // checkShowInit reports 1008 and returns false until a startup reply has fully succeeded.
        if ( checkShowInit(context) ){

            try
            {
                DebugConfig.d(TAG, "FloatWindowManager.createSmallWindow on showSmallWindow");
                FloatWindowManager.showFloatWindow(context);
                if(mCallBack != null)
                    mCallBack.onShowSuccssed();
                
                // The gift request goes out only on the first successful show after init or a
                // login callback, and its reply sets red points through notifyResult. An exception
                // here lands in the same catch, so the game can receive onShowFailed(-1) after
                // onShowSuccssed.
                if (!SessionManager.getInstance().isGiftRequested())
                {
                    DebugConfig.d(TAG, "showSmallWindow start call Response");
                    NewGiftInfoRequest reqBean =  NewGiftInfoRequest.newInstance(context);
                    new StoreTask(reqBean, this, context).execute(reqBean);
                    SessionManager.getInstance().setGiftRequested(true);
                }
            }
            catch(Exception ex)
            {
                if(mCallBack != null)
                    mCallBack.onShowFailed(-1);
            }
        }
    }
    
    /**
     * 版本更新方法，游戏开发者在合适的地方去调用此更新方法，其中第二个参数IGameCallBack为游戏开发者重写用来回调是否更新成功
     * @param context
     * @param callBack
     */
    @Override
    public void updateApp(Context context, IGameCallBack callBack){
        // Relies on the update info saved by a successful startup reply: 2001 is reported when
        // there is none, and 2002 when startUpdate throws. The callback used is the one passed in,
        // not the one from init, and it must be non-null whenever either error occurs.
        if (ConstantsHolder.updateInfo == null){
            DebugConfig.e("BuoyOpenSDK","BuoyOpenSDK updateApp:开始触发更新的时候updateInfo为null");
            callBack.onUpdateError(2001);
            return ;
        }else {
            DebugConfig.d("BuoyOpenSDK","BuoyOpenSDK updateApp正常开始，准备进入UpdateService初始化");
            ApkUpdater apkUpdater = new ApkUpdater(ConstantsHolder.updateInfo, context);
            try{
                apkUpdater.startUpdate();
            }catch (Exception e){
                DebugConfig.d(TAG, "updateApp 异常:"+e.getMessage());
                callBack.onUpdateError(2002);
            }
        }

    }
}
