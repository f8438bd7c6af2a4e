/*
 * Checks whether a wallet package of version code 200 or higher is installed and, if not, copies a
 * bundled APK from assets into the cache dir and installs it. checkWalletVersion records the
 * caller's Handler and what codes and starts a copy thread whose result goes to InstallHandler,
 * which shows the confirm dialog. Its listener posts message 4, startInstall runs pm install on
 * another thread, and message 5 carries the result to the caller. The helper classes read shared
 * package-private state (context, apkPath, both progress dialogs and the callback fields), so
 * checkWalletVersion must run first.
 */
package com.android.huawei.pay.install;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;

import com.android.huawei.pay.plugin.PayLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PayInstaller
{
    private String logTag = PayInstaller.class.getSimpleName();
    private Map<String, Object> params;
    Context context;
    /**
     * Set when message 1 arrives and again by startInstall; InstallRunnable reads it on its own
     * thread.
     */
    String apkPath;
    ProgressDialog checkingDialog;
    ProgressDialog installDialog;
    /**
     * Initialised during construction with Handler's no-argument constructor, so it binds to the
     * constructing thread's Looper, which must exist.
     */
    Handler messageHandler = new InstallHandler(this);

    /**
     * Filled by checkWalletVersion: successWhat is 2, and failureWhat is 3 with a reason string in
     * obj.
     */
    Handler callbackHandler;
    int successWhat, failureWhat;
    public PayInstaller(Context context, Map<String, Object> params)
    {
        this.context = context;
        this.params = params;
    }


    /**
     * Parses package info from an APK file without installing it; it is null if the archive can't
     * be parsed.
     */
    public static PackageInfo getApkPackageInfo(Context context, String path)
    {
        return context.getPackageManager().getPackageArchiveInfo(path,
                PackageManager.GET_META_DATA);
    }

    /**
     * 修改文件权限
     * @param permission
     * @param path
     */
    public static void chmod(String permission, String path)
    {
        // exec starts the process and returns without waiting. Only a failure to start is caught,
        // and the exit status is not checked.
        try
        {
            String command = "chmod " + permission + " " + path;
            Runtime runtime = Runtime.getRuntime();
            runtime.exec(command);
        } catch (IOException e)
        {
            e.printStackTrace();
        }
    }


    public static boolean copyAssetToFile(Context context, String assetFileName, String outFileName)
    {
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        try
        {
            inputStream = context.getApplicationContext().getAssets().open(assetFileName);
            // createNewFile does nothing if the file exists, and FileOutputStream then truncates
            // it, so an older copy is overwritten.
            new File(outFileName).createNewFile();
            outputStream = new FileOutputStream(outFileName);
            int len = -1;
            byte[] buffer = new byte[1024];
            while ((len = inputStream.read(buffer)) > 0)
            {
                outputStream.write(buffer, 0, len);
            }
        }catch (IOException ioe)
        {
            ioe.printStackTrace();
            return false;
        }finally
        {
            if(inputStream != null)
            {
                try
                {
                    inputStream.close();
                } catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
            if(outputStream != null)
            {
                try
                {
                    outputStream.close();
                } catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        // Reached only when no IOException was thrown while copying; failures when closing are
        // printed but don't change the result.
        return true;
    }

    /**
     * True only if the package exists with versionCode of at least 200. getPackageInfo throws for
     * a missing package, which is caught, so a null name or an absent package gives false. For
     * example, versionCode 199 gives false, and checkWalletVersion then starts the install flow.
     */
    private boolean isWalletInstalled(String packageName) {
        boolean ret = false;
        PackageInfo packageInfo = null;
        try {
            if (packageName != null) {
                packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
                if (packageInfo != null) {
                    if (200 <= packageInfo.versionCode) {
                        ret = true;
                    } else {
                        ret = false;
                    }
                }
            }
        } catch (Exception exception) {
        }
        return ret;
    }


    /**
     * Runs "pm install -f" and returns stderr followed by stdout as one string. Stderr is drained
     * to the end before stdout is read, so a large stdout could block the process first. Callers
     * check the text for "Success". If the process cannot start, the system installer is opened
     * for apkPath instead and null is returned.
     */
    public final String installApk(String path)
    {
        List<String> execArgs = new ArrayList<String>();
        execArgs.add("pm");
        execArgs.add("install");
        execArgs.add("-f");
        execArgs.add(path);
        String result = "";
        ProcessBuilder processBuilder = new ProcessBuilder(execArgs);
        try
        {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            Process process = processBuilder.start();
            InputStream errorIs = process.getErrorStream();
            int read = -1;
            while ((read = errorIs.read()) != -1)
            {
                bos.write(read);
            }
            InputStream inIs = process.getInputStream();
            read = -1;
            while ((read = inIs.read()) != -1)
            {
                bos.write(read);
            }
            result = new String(bos.toByteArray());
            process.destroy();
        } catch (Exception e)
        {
            result = null;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // This uses the apkPath field, not the path argument; the two match when
            // InstallRunnable calls it.
            intent.setDataAndType(Uri.parse("file://" + apkPath), "application/vnd.android.package-archive");

            context.startActivity(intent);
        }
        Log.e(logTag, "result is :" + result);
        return result;
    }


    /**
     * Upgrade prompt: Back or Cancel sends message 6 to the handler argument rather than
     * callbackHandler, and Confirm goes through InstallClickListener.
     */
    public final void showUpgradeDialog(Context context, final Handler handler, String path)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("提示升级");
        builder.setMessage("检测到高版本“快捷支付”服务。\n\n点击“确定”，立即安装");
        builder.setCancelable(true);
        builder.setOnKeyListener(new DialogInterface.OnKeyListener()
        {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
            {
                // Returning true consumes Back, so the dialog's default cancel does not also run.
                if(keyCode == KeyEvent.KEYCODE_BACK)
                {
                    dialog.dismiss();
                    if(handler != null)
                    {
                        Message message = new Message();
                        message.what = 6;
                        handler.sendMessage(message);
                    }
                    return true;
                }
                return false;
            }
        });
        builder.setPositiveButton("确定", new InstallClickListener(this, path));
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                if(handler != null)
                {
                    Message message = new Message();
                    message.what = 6;
                    handler.sendMessage(message);
                }
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * 执行安装
     *
     * @param msg
     */
    public final void startInstall(Message msg)
    {
        // Kept in installDialog: message 5 dismisses it, and InstallRunnable posts message 5 only
        // when it is set.
        installDialog = ProgressDialog.show(context, "",
                "正在安装“快捷支付”服务,请稍等...", true);
        apkPath = (String) msg.obj;
        // pm install blocks until it finishes, so it runs off the handler's thread.
        new Thread(new InstallRunnable(this)).start();
    }

    /**
     * Called from the copy thread. Message 1 leads to the confirm dialog and message 3 to the
     * failure dialog, each with the path in obj.
     */
    protected final void sendInstallResult(boolean success, String apkFilePath)
    {
        Message message = new Message();
        if (success)
        {
            message.what = 1;// 复制apk包成功
        } else
        {
            message.what = 3;// 复制apk包失败
        }
        message.obj = apkFilePath;// 将路径传递出去
        messageHandler.sendMessage(message);
    }

    public final boolean hasInstallPermission(Context context)
    {
        // INSTALL_PACKAGES is normally granted only to system apps. This result chooses between a
        // silent pm install and the system installer screen.
        int permissionResult = context
                .checkCallingOrSelfPermission("android.permission.INSTALL_PACKAGES");
        Log.e(logTag, "permisstionGranted is 0 ?:" + permissionResult);
        return permissionResult == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 查询是否需要安装或者升级
     *
     * @param handler
     * @return
     */
    public final boolean checkWalletVersion(Handler handler)
    {
        boolean isWalletInstalled = isWalletInstalled("com.huawei.appmarket.wallet");
        File cacheDir = context.getCacheDir();
        // Set before any async step, so every later message to the caller uses these codes.
        this.callbackHandler = handler;
        this.successWhat = 2;
        this.failureWhat = 3;
        // Fixed target name, so each check overwrites the previous copy.
        final String path = cacheDir.getAbsolutePath() + "/hwpay.apk";
        // When the wallet is present nothing more happens and no message is sent; the caller acts
        // on the true return.
        if (!isWalletInstalled)
        {
            // 异步复制apk
            checkingDialog = ProgressDialog.show(context, "", "正在检测“快捷支付”版本", true);
            new Thread(new AssetCopyRunnable(this, path)).start();
        }

        // False means the install flow has started, and its outcome arrives later on handler.
        return isWalletInstalled;
    }

    /**
     * 弹框提示安装
     *
     * @param context
     * @param path
     */
    public final void showInstallConfirmDialog(final Context context, final String path)
    {
        PayLog.i("HuaweiPayInstall","showInstallConfirmDialog:" + path);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("安装提示");
        builder.setMessage("为了您的交易安全，需要安装“快捷支付”服务，才能进行付款。\n\n点击“确定”，立即安装");
        builder.setCancelable(true);
        builder.setOnKeyListener(new DialogInterface.OnKeyListener()
        {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
            {
                // Back dismisses the dialog and, like Cancel, tells the caller 100002.
                if (keyCode == KeyEvent.KEYCODE_BACK)
                {
                    dialog.dismiss();
                    if (callbackHandler != null) {
                        Message message = new Message();
                        message.what = failureWhat;
                        message.obj = "100002";
                        callbackHandler.sendMessage(message);
                    }
                    return true;
                }
                return false;
            }
        });
        // Confirm runs chmod, then installs silently or opens the system installer, depending on
        // INSTALL_PACKAGES.
        builder.setPositiveButton("确定", new ConfirmInstallListener(this, path, context));
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                if (callbackHandler != null) {
                    Message message = new Message();
                    message.what = failureWhat;
                    message.obj = "100002";
                    callbackHandler.sendMessage(message);
                }
            }
        });
        builder.show();
    }

}
