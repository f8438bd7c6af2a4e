/*
 * Drives the install flow on the thread that created PayInstaller, reacting to messages posted by
 * background threads and dialog listeners. Message 1 (asset copied) leads to the confirm dialog.
 * Message 3 (copy failed) shows an error and reports failure. Message 4 starts the install, and
 * message 5 turns the pm install result into successWhat or failureWhat on the caller's handler.
 * All branches share one try, so any exception is only printed.
 */
package com.android.huawei.pay.install;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.android.huawei.pay.plugin.PayLog;

final class InstallHandler extends Handler
{
    final PayInstaller installer;

    InstallHandler(PayInstaller installer)
    {
        this.installer = installer;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        try
        {
            switch (msg.what)
            {
                case 1:
                    // checkingDialog is shown in checkWalletVersion before the copy thread starts,
                    // so it exists when message 1 or 3 arrives by that path.
                    installer.checkingDialog.dismiss();
                    installer.apkPath = (String) msg.obj;
                    PayLog.i("HuaweiPayInstall","chmod:" + installer.apkPath);
                    PayInstaller.chmod("644", installer.apkPath);
                    installer.showInstallConfirmDialog(installer.context, installer.apkPath);
                    break;
                case 3:
                    installer.checkingDialog.dismiss();
                    AlertDialog alertDialog = new AlertDialog.Builder(installer.context)
                            .setTitle("安装失败")
                            .setMessage("“快捷支付”服务安装失败，请联系应用开发商或华为客服")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener()
                            {

                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    dialog.dismiss();
                                }
                            }).create();
                    alertDialog.show();
                    // The caller is told as for a pm install that did not report Success.
                    if(installer.callbackHandler!=null){
                        Message message = new Message();
                        message.what = installer.failureWhat;
                        message.obj = "100003";
                        installer.callbackHandler.sendMessage(message);
                    }
                    break;
                case 4:// 开始安装
                    installer.startInstall(msg);
                    break;
                case 5:
                    // Message 5 comes from InstallRunnable, which posts it only when startInstall
                    // has set installDialog.
                    installer.installDialog.dismiss();
                    if(msg.obj != null){
                        // obj holds the boxed boolean from InstallRunnable. It is false both for a
                        // failed pm install and when the system installer was opened instead.
                        boolean isInstallSucess = (Boolean) msg.obj;
                        if(installer.callbackHandler!=null){
                            if(isInstallSucess){
                                installer.callbackHandler.sendEmptyMessage(installer.successWhat);
                            }else{
                                Message message = new Message();
                                message.what = installer.failureWhat;
                                message.obj = "100003";
                                installer.callbackHandler.sendMessage(message);
                            }
                        }
                    }
                    break;
            }

            super.handleMessage(msg);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

}
