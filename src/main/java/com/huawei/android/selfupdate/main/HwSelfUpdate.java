package com.huawei.android.selfupdate.main;

import android.content.Context;

import com.huawei.android.selfupdate.thread.AppCheckNewVersionHandler;
import com.huawei.android.selfupdate.thread.CheckNewVersionThread;
import com.huawei.android.selfupdate.util.HwSelfUpdateUtility;

import java.util.HashMap;

/**
 * Entry of the self-update check. Parameters added here go into the component of every check
 * request; the check runs on its own thread and answers through the handler.
 */
public class HwSelfUpdate {
    private HashMap<String, String> checkParams = new HashMap<String, String>();

    public void addParam(String key, String value) {
        // Kept for every later check. Adding a key again replaces its value.
        checkParams.put(key, value);
    }

    /**
     * Without a network the handler gets message 0 (check failed) at once.
     */
    public void startCheckNewVersion(String packageName, Context context, AppCheckNewVersionHandler handler) {
        // Cleared before the network test, so a cancel from an earlier check does not stop this
        // one.
        CheckNewVersionThread.setCancelCheckFlag(false);
        if (!HwSelfUpdateUtility.isNetworkAvailable(context)) {
            handler.sendEmptyMessage(HwSelfUpdateUtility.CHECK_VERSION_STATUS_FAILED);
            return;
        }
        // Each call starts a new thread, so two calls run two checks at the same time.
        new Thread(new CheckNewVersionThread(context, packageName, handler, checkParams)).start();
    }
}
