/*
 * Handles the Confirm button of the install dialog. If this app holds INSTALL_PACKAGES, it posts
 * message 4 so InstallHandler starts a silent pm install. Otherwise it hands the file to the
 * system installer screen and reports failure code 100001 to the caller, since that screen's
 * outcome is not tracked.
 */
package com.android.huawei.pay.install;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;

final class ConfirmInstallListener implements DialogInterface.OnClickListener
{
    final String apkPath;
    final PayInstaller installer;
    final Context context;

    ConfirmInstallListener(PayInstaller installer, String apkPath, Context context)
    {
        this.installer = installer;
        this.apkPath = apkPath;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // Makes the cached file readable by other users, so a process running as another user,
        // such as the package installer, can open it.
        PayInstaller.chmod("644", apkPath);
        if(installer.hasInstallPermission(context))
        {
            dialog.dismiss();
            Message message = new Message();
            message.what = 4;
            message.obj = apkPath;
            installer.messageHandler.sendMessage(message);
        }else
        {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.parse("file://" + apkPath), "application/vnd.android.package-archive");
            context.startActivity(intent);
            if(installer.callbackHandler != null)
            {
                Message message = new Message();
                message.what = installer.failureWhat;
                message.obj = "100001";
                installer.callbackHandler.sendMessage(message);
            }
        }
    }
}
