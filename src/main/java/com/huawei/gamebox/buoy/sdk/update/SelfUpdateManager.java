/*
 * Drives one app update. startUpdate shows a progress dialog and asks for a newer version, either
 * through HwSelfUpdate with an UpdateCheckHandler in mode 0 or through a StoreTask with a
 * StoreCallbackHandler otherwise. Both handlers report back through onCheckResult or onNoUpdate. A
 * positive result registers DownloadCompleteReceiver, starts the download and keeps its id for the
 * receiver to match. setMode has to be called before startUpdate, because the mode is read there.
 */
package com.huawei.gamebox.buoy.sdk.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.widget.Toast;

import com.huawei.android.selfupdate.main.HwSelfUpdate;
import com.huawei.android.selfupdate.util.HwSelfUpdateUtility;
import com.huawei.gamebox.buoy.sdk.update.check.StoreCallbackHandler;
import com.huawei.gamebox.buoy.sdk.update.check.UpdateCallback;
import com.huawei.gamebox.buoy.sdk.update.check.UpdateCheckHandler;
import com.huawei.gamebox.buoy.sdk.core.util.ResourceUtil;
import com.huawei.gamebox.buoy.sdk.impl.BuoyOpenSDK;
import com.huawei.gamebox.buoy.sdk.net.bean.OTAUpdateRequestBean;
import com.huawei.gamebox.buoy.sdk.net.bean.StoreRequestBean;
import com.huawei.gamebox.buoy.sdk.net.thread.StoreTask;
import com.huawei.gamebox.buoy.sdk.service.download.DownloadManager;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;
import com.huawei.gamebox.buoy.sdk.widget.ProgressDialog2;

public class SelfUpdateManager implements UpdateCallback
{
    private static String TAG = SelfUpdateManager.class.getSimpleName();
    private static HwSelfUpdate selfUpdate = null;
    private static SelfUpdateManager instance;
    private InstalledAppInfo appInfo;
    private Context context;
    
    /**
     * 当前模式，0——自更新，1——游戏中心OTA升级
     */
    private int mode = 0;
    
    /**
     * Id of the download started last, matched against completion broadcasts; 0 until a download
     * starts.
     */
    long downloadId;
    
    BroadcastReceiver downloadReceiver = new DownloadCompleteReceiver(this);
    
    /**
     * Set by startUpdate; each shown path that dismisses it also sets it back to null.
     */
    ProgressDialog2 progressDialog;
    
    /**
     * Creates the instance and the shared HwSelfUpdate together on the first call.
     */
    public static SelfUpdateManager getInstance()
    {
        if(instance == null)
        {
            instance = new SelfUpdateManager();
            selfUpdate = new HwSelfUpdate();
            // Seeded with an empty InstalledAppInfo so getAppInfo is non-null before startUpdate runs;
            // its versionCode is then 0.
            instance.appInfo = new InstalledAppInfo();
        }
        return instance;
    }
    
    /**
     * 设置更新模式
     * 
     * @param mode 当前模式，0——自更新，1——游戏中心OTA升级
     */
    public final void setMode(int mode)
    {
        this.mode = mode;
    }
    
    public final void startUpdate(Context context, InstalledAppInfo appInfo)
    {
        // A null context does nothing: no dialog and no check, and the previous context and
        // appInfo stay.
        if(context != null)
        {
            this.context = context;
            this.appInfo = appInfo;
            // Each call creates a new dialog and overwrites the field, so only the newest dialog
            // is closed by the callbacks.
            progressDialog = new ProgressDialog2(context, ResourceUtil.getStyleResource(context, "buoy_progressDialog"));
            progressDialog.setCancelable(true);
            // Set your progressDialog Message
            progressDialog.setMessage(context.getString(ResourceUtil.getStringResource(context, "buoy_download_gamebox_tips")));
            progressDialog.show();
            
            // Any mode other than 0 takes the OTA path.
            if(mode == 0)
            {
                // Set before the check starts, so the library queries the app's own check url.
                HwSelfUpdateUtility.setCheckUrl(appInfo.getCheckUrl());
                UpdateCheckHandler checkHandler = new UpdateCheckHandler(this);
                // cpId is read from the BuoyOpenSDK instance on each check.
                selfUpdate.addParam("cpId", BuoyOpenSDK.getIntance().cpId);
                selfUpdate.startCheckNewVersion(appInfo.getPackageName(), context, checkHandler);
            }
            else
            {
                // The bean is both the constructor argument and the single execute parameter.
                OTAUpdateRequestBean bean = OTAUpdateRequestBean.newInstance(context, appInfo.getPackageName());
                StoreCallbackHandler storeHandler = new StoreCallbackHandler(this);
                // 发起更新请求
                new StoreTask(bean, storeHandler, context).execute(new StoreRequestBean[] {bean});
            }
        }
    }
    
    @Override
    public final void onCheckResult(boolean isNeedUpdate, String url)
    {
        // A false result just closes the dialog and tells the user no newer version was found.
        if(!isNeedUpdate)
        {
            if(progressDialog != null)
            {
                progressDialog.dismiss();
                progressDialog = null;
            }
            Toast.makeText(context, "未检测到可更新版本", Toast.LENGTH_SHORT).show();
        }
        else
        {
            /*
             * 开始执行下载
             */
            IntentFilter mDownLoadCompleteIntent = new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE");
            // Registered on each positive result; the receiver unregisters itself when the
            // matching download id completes, or here when the download cannot start.
            context.registerReceiver(downloadReceiver, mDownLoadCompleteIntent);
            DownloadManager downloadTask = new DownloadManager(context);
            try
            {
                String title = context.getString(ResourceUtil.getStringResource(context, "buoy_download_notification_tips"));
                // The download file is named after the package, e.g. com.example.game.apk, with
                // the app title and a notification text.
                downloadTask.startDownload(url, appInfo.getTitle(), -1, title, appInfo
                        .getPackageName() + ".apk");
                // Read right after startDownload returns, so the receiver can match the completion
                // broadcast against it.
                downloadId = DownloadManager.lastDownloadId;
            }
            catch(Exception e)
            {
                // On failure the receiver is unregistered and the progress dialog closed.
                DebugConfig.e(TAG, "download wallet exception:", e);
                context.unregisterReceiver(downloadReceiver);
                if(progressDialog != null)
                {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }
        }
    }
    
    public final InstalledAppInfo getAppInfo()
    {
        return appInfo;
    }
    
    @Override
    public final void onNoUpdate()
    {
        // Without a context only an error is logged, and the dialog is left as it is.
        if(context == null)
        {
            DebugConfig.e(TAG, "checkUpdateResult: the context is null");
        }
        else
        {
            if(progressDialog != null)
            {
                progressDialog.dismiss();
                progressDialog = null;
            }
            Toast.makeText(context, "未检测到可更新版本", Toast.LENGTH_SHORT).show();
        }
    }
}
