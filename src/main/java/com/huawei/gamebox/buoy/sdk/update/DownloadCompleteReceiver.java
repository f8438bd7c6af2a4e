/*
 * Handles download completion broadcasts for SelfUpdateManager, reading and clearing the manager's
 * downloadReceiver, progressDialog and downloadId fields. A missing id extra reads as -1. A
 * broadcast for another id is ignored and leaves the receiver registered, while the matching one
 * unregisters it, so later completions are not received.
 */
package com.huawei.gamebox.buoy.sdk.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.huawei.android.selfupdate.util.HwSelfUpdateUtility;
import com.huawei.android.selfupdate.util.MD5Calculator;
import com.huawei.gamebox.buoy.sdk.core.util.DisplayUtil;

/**
 * Matches completion broadcasts against the manager's downloadId; on a match it closes the progress
 * dialog and starts the install when the file's MD5 is the one the update server listed.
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
                context.unregisterReceiver(manager.downloadReceiver);
            }
            if(manager.progressDialog != null)
            {
                manager.progressDialog.dismiss();
                manager.progressDialog = null;
            }
            // The system DownloadManager is queried by the completed id to find the local file. An
            // empty cursor skips the install, but the cursor is still closed.
            Cursor cursor = ((android.app.DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE))
                    .query(new android.app.DownloadManager.Query().setFilterById(completedId));
            if(cursor.moveToFirst())
            {
                // COLUMN_LOCAL_URI holds a file URI, so getPath turns it into a filesystem path
                // for the MD5 check and the install intent.
                String path = Uri.parse(cursor.getString(cursor
                        .getColumnIndex(android.app.DownloadManager.COLUMN_LOCAL_URI))).getPath();
                String md5 = MD5Calculator.getFileMD5Value(path);
                // Compared case-insensitively, so upper- and lower-case hex digests match. A null
                // or different digest leaves the file uninstalled.
                if(md5 != null && md5.equalsIgnoreCase(HwSelfUpdateUtility.getApplicationInfo().MD5))
                {
                    context.startActivity(DisplayUtil.buildInstallIntent(path));
                }
            }
            cursor.close();
        }
    }
}
