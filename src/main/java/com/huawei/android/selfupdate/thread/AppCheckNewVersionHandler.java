package com.huawei.android.selfupdate.thread;

import android.os.Handler;
import android.os.Message;

import com.huawei.android.selfupdate.info.AppNewVersionInfo;
import com.huawei.android.selfupdate.util.HwSelfUpdateUtility;

/**
 * Receives the result of CheckNewVersionThread on the thread that created it: message 1 is a
 * successful check (obj null when there is no new version), message 0 a failed one.
 */
public abstract class AppCheckNewVersionHandler extends Handler {

    @Override
    public void handleMessage(Message msg) {
        // Any other code, 0 included, goes to handleCheckFailed as the error code, so new failure
        // codes need no change here.
        if (msg.what == HwSelfUpdateUtility.CHECK_VERSION_STATUS_SUCCESS) {
            // obj is null when there is no new version, so implementations must accept null.
            handleCheckSuccess((AppNewVersionInfo) msg.obj);
        } else {
            handleCheckFailed(msg.what);
        }
    }

    public abstract void handleCheckSuccess(AppNewVersionInfo versionInfo);

    public abstract void handleCheckFailed(int errorCode);
}
