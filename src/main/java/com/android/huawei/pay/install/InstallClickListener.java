/*
 * Handles the Confirm button of the upgrade dialog, with the same choice as
 * ConfirmInstallListener: message 4 for a pm install when INSTALL_PACKAGES is held, otherwise the
 * system installer. It uses the installer's own context and sends nothing to the caller.
 */
package com.android.huawei.pay.install;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;

final class InstallClickListener implements DialogInterface.OnClickListener {
    final String apkPath;
    final PayInstaller installer;

    InstallClickListener(PayInstaller installer, String apkPath) {
        this.installer = installer;
        this.apkPath = apkPath;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        PayInstaller.chmod("644", apkPath);
        if (installer.hasInstallPermission(installer.context)) {
            dialog.dismiss();
            Message message = new Message();
            message.what = 4;
            message.obj = apkPath;
            installer.messageHandler.sendMessage(message);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.parse("file://" + apkPath), "application/vnd.android.package-archive");
            // FLAG_ACTIVITY_NEW_TASK is set so this start also works from a context that is not an
            // Activity.
            installer.context.startActivity(intent);
        }
    }
}
