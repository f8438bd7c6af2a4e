/*
 * Acts as a dialog's action listener: cancel does nothing, while confirm builds a DownloadManager
 * on the stored context and hands it the game center's URL, so the platform's download service
 * queues the file; any exception from starting the download is caught and logged.
 */
package com.huawei.gamebox.buoy.sdk.service;

import android.content.Context;
import android.view.View;

import com.huawei.gamebox.buoy.sdk.core.util.ResourceUtil;
import com.huawei.gamebox.buoy.sdk.service.download.DownloadManager;
import com.huawei.gamebox.buoy.sdk.util.BuoyConstant;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

/**
 * The download dialog's buttons for the game center: confirm downloads its APK.
 */
public final class DownloadGameboxListener
  implements com.huawei.gamebox.buoy.sdk.widget.DialogActionListener
{
  private Context context;
  
  public DownloadGameboxListener(Context context)
  {
    this.context = context;
  }
  
  @Override
  public final void performCancel(View view) {}
  
  @Override
  public final void performConfirm(View view)
  {
    DownloadManager downloadManager = new DownloadManager(this.context);
    DebugConfig.d(UserMsgManager.TAG, " startDownload gamebox.");
    try
    {
      // Size -1 marks the size as unknown; the title and description shown by the download come
      // from string resources looked up by name, and the file is saved as com.huawei.gamebox.apk.
      downloadManager.startDownload(BuoyConstant.GAMEBOX_DOWNLOAD_URL, this.context.getString(ResourceUtil.getStringResource(this.context, "buoy_gamebox_appname")), -1L, this.context.getString(ResourceUtil.getStringResource(this.context, "buoy_download_gamebox_tips")), "com.huawei.gamebox.apk");
    }
    catch (Exception e)
    {
      // A failed download is only logged, as for the wallet download.
      DebugConfig.e(UserMsgManager.TAG, "download gamebox exception:", e);
    }
  }
}
