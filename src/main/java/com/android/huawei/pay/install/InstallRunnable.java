package com.android.huawei.pay.install;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;

final class InstallRunnable implements Runnable
{
    final PayInstaller installer;

    InstallRunnable(PayInstaller installer)
    {
        this.installer = installer;
    }

    @Override
    public final void run()
    {
        // Runs off the main thread because installApk blocks until pm exits. The installer fields
        // are read without synchronisation.
        String result = installer.installApk(installer.apkPath);
        boolean isInstallSuccess = false;
        if (result != null && result.contains("Success")) {
            isInstallSuccess = true;
        } else if (result != null) {
            // Any result other than Success falls back to the interactive installer, so the user
            // can still finish while failure is reported. A null result means installApk has
            // opened it already.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.parse("file://" + installer.apkPath), "application/vnd.android.package-archive");
            installer.context.startActivity(intent);
        }
        // Posting back through messageHandler puts the dialog dismissal on its looper thread.
        if (installer.installDialog != null) {
            Message message = new Message();
            message.what = 5;
            message.obj = isInstallSuccess;
            installer.messageHandler.sendMessage(message);
        }
    }
}
