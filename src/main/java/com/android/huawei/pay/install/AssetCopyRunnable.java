/*
 * Copies the bundled APK asset to apkPath on a background thread, then reports through
 * PayInstaller.sendInstallResult, which posts message 1 or 3 to the installer's handler so the
 * dialog work happens on its thread.
 */
package com.android.huawei.pay.install;

import android.app.Activity;

import com.android.huawei.pay.plugin.PayLog;

final class AssetCopyRunnable implements Runnable
{
    final String apkPath;
    final PayInstaller installer;

    AssetCopyRunnable(PayInstaller installer, String apkPath)
    {
        this.installer = installer;
        this.apkPath = apkPath;
    }

    public final void run()
    {
        boolean isCopySuccess = PayInstaller.copyAssetToFile(installer.context, "HuaweiPayService.apk", apkPath);
        PayLog.i("HuaweiPayInstall","HuaweiPayInstall context " + installer.context + " has " + isCopySuccess);
        if(installer.context!=null){
            // A non-null context is cast to Activity here, so it must be an Activity.
            PayLog.i("HuaweiPayInstall","HuaweiPayInstall context" + ((Activity)installer.context).isFinishing());
        }
        if(isCopySuccess)
        {
            installer.sendInstallResult(true, apkPath);
        }else
        {
            installer.sendInstallResult(false, apkPath);
        }
    }
}
