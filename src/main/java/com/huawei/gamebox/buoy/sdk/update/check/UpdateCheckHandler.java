/*
 * Adapts HwSelfUpdate's version check to UpdateCallback. A failed check or missing version info
 * becomes onNoUpdate, and a server version code above the installed one becomes
 * onCheckResult(true, url) with the library's download url. The installed version is read from the
 * SelfUpdateManager singleton's app info, not from the callback, so startUpdate has to store it
 * first.
 */
package com.huawei.gamebox.buoy.sdk.update.check;

import com.huawei.android.selfupdate.info.AppNewVersionInfo;
import com.huawei.android.selfupdate.thread.AppCheckNewVersionHandler;
import com.huawei.android.selfupdate.util.HwSelfUpdateUtility;
import com.huawei.gamebox.buoy.sdk.update.SelfUpdateManager;
import com.huawei.gamebox.buoy.sdk.update.InstalledAppInfo;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

public class UpdateCheckHandler extends AppCheckNewVersionHandler
{
    private static String TAG = UpdateCheckHandler.class.getSimpleName();
    
    private UpdateCallback callback;
    
    public UpdateCheckHandler(UpdateCallback callback)
    {
        this.callback = callback;
    }
    
    /**
     * 判断是否需要更新
     * 
     * @param checkVersionCode 检查版本号
     * @return true是需要更新，false是不需要更新
     */
    private static boolean isNeedUpdate(String checkVersionCode)
    {
        boolean isNeedUpdate = false;
        InstalledAppInfo clientInfo = SelfUpdateManager.getInstance().getAppInfo();
        if(clientInfo == null)
        {
            DebugConfig.e(TAG, "the application info is null");
        }
        else
        {
            try
            {
                // For example, server "305" against installed 300 needs an update, while "300"
                // against 300 does not. A non-numeric code throws, is logged and counts as no
                // update.
                if(Integer.parseInt(checkVersionCode) > clientInfo.getVersionCode())
                {
                    isNeedUpdate = true;
                }
            }
            catch(Exception e)
            {
                DebugConfig.e(TAG, "isNeedUpdate Exception:" + e.toString());
            }
        }
        return isNeedUpdate;
    }
    
    @Override
    public void handleCheckFailed(int errorCode)
    {
        DebugConfig.e(TAG, "handleCheckFailed errorCode:" + errorCode);
        // Every error code is handled the same way, as no update.
        callback.onNoUpdate();
    }
    
    @Override
    public void handleCheckSuccess(AppNewVersionInfo versionInfo)
    {
        if(versionInfo == null)
        {
            callback.onNoUpdate();
        }
        else
        {
            DebugConfig.d(TAG,
                    "handleCheckSuccess versionInfo:   VERSION_CODE:" + versionInfo
                            .VERSION_CODE + "  VERSION_NAME:" + versionInfo.VERSION_NAME
                            + "  DESCRIPTION:" + versionInfo.DESCRIPTION + "  BYTESIZE:"
                            + versionInfo.BYTESIZE + "  AUTOPOLLYINCYCLE:"
                            + versionInfo.AUTOPOLLYINCYCLE + "  FORCEREMIND:"
                            + versionInfo.FORCEREMIND + "  NAME:" + versionInfo.NAME);
            
            if(!isNeedUpdate(versionInfo.VERSION_CODE))
            {
                callback.onNoUpdate();
            }
            else
            {
                // The url comes from the library's stored application info rather than from
                // versionInfo.
                String url = HwSelfUpdateUtility.getApplicationInfo().DOWNLOADURL;
                callback.onCheckResult(true, url);
            }
        }
    }
}
