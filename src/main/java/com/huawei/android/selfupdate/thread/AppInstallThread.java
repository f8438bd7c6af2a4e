/*
 * Installs an apk by running the package manager command with stderr merged into stdout. It reads
 * all the command's output and looks for "Success" in it. Any other outcome, including an
 * exception while starting or reading, opens the system installer on the file instead.
 */
package com.huawei.android.selfupdate.thread;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.huawei.android.selfupdate.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Installs a downloaded apk with "pm install -r"; when that does not report Success the system
 * installer is opened for the file instead.
 */
public class AppInstallThread implements Runnable {
    private Context mContext;

    private String apkPath;

    public AppInstallThread(Context context, String apkPath, String packageName) {
        this.mContext = context;
        this.apkPath = apkPath;
    }

    @Override
    public void run() {
        // result starts empty, so a failed start or read makes the Success check fail and leads to
        // the installer intent.
        String result = "";
        try {
            Process process = new ProcessBuilder("pm", "install", "-r", apkPath).redirectErrorStream(true).start();
            InputStream in = process.getInputStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            int read;
            // Reading until -1 also waits for the command to close its output, normally when it
            // finishes.
            while ((read = in.read()) != -1) {
                bos.write(read);
            }
            result = bos.toString();
        } catch (Exception e) {
            Log.e("HwSelfUpdate", "pm install Exception is " + e.getMessage(), e);
        }
        if (!result.contains("Success")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK is required to start an activity from a context that is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.parse("file://" + apkPath), "application/vnd.android.package-archive");
            mContext.startActivity(intent);
        }
    }
}
