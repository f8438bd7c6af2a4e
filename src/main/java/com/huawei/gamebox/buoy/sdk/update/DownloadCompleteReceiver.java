package com.huawei.gamebox.buoy.sdk.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Matches completion broadcasts against the manager's downloadId and closes the progress dialog on
 * a match.
 */
final class DownloadCompleteReceiver extends BroadcastReceiver
{
    private SelfUpdateManager manager;
    
    DownloadCompleteReceiver(SelfUpdateManager manager)
    {
        this.manager = manager;
    }
    
    // Intent是广播接收器传递过来的内容
    @Override
    public final void onReceive(Context context, Intent intent)
    {
        // extra_download_id代表着返回的下载任务id
        long completedId = intent.getLongExtra("extra_download_id", -1);
        // 判断是不是点击下载的这个id
        if(manager.downloadId == completedId)
        {
            /*
             * 下载完成，关闭对应的读条页面
             */
            if(context != null)
            {
                // Unregisters through the broadcast's context, which is expected to be the one
                // used to register.
                context.unregisterReceiver(manager.downloadReceiver);
            }
            if(manager.progressDialog != null)
            {
                manager.progressDialog.dismiss();
                manager.progressDialog = null;
            }
        }
    }
}
