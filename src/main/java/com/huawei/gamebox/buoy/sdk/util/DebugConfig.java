/*
 * Wraps android.util.Log behind one process-wide switch that stays off until setLog(true), so
 * every call is a no-op by default. Each tag gets the TAG prefix, and a null message is logged as
 * the text "null".
 */
package com.huawei.gamebox.buoy.sdk.util;

import android.util.Log;

public class DebugConfig { 

    public static final String TAG = "DebugConfig_";
    /**
     * Static and shared by every caller; false by default, so nothing is written to logcat unless
     * setLog(true) runs first.
     */
    private static boolean isLog = false;

    public static void d(String tag, String msg) {
        // The substitution runs even while logging is off, so a null message never reaches the Log
        // call.
        if (msg == null) {
            msg = "null";
        }
        if (isLog) {
            Log.d(TAG + tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (msg == null) {
            msg = "null";
        }
        if (isLog) {
            Log.e(TAG + tag, msg);
        }
    }
    
    public static void e(String tag, String msg, Exception e) {
        if (msg == null) {
            msg = "null";
        }
        if (isLog) {
            Log.e(TAG + tag, msg, e);
        }
    }
    
    /**
     * Exception arguments bind to the Exception overload above; any other Throwable lands here,
     * with identical output.
     */
    public static void e(String tag, String msg, Throwable e) {
        if (msg == null) {
            msg = "null";
        }
        if (isLog) {
            Log.e(TAG + tag, msg, e);
        }
    }

    public static void i(String tag, String msg) {
        if (msg == null) {
            msg = "null";
        }
        if (isLog) {
            Log.i(TAG + tag, msg);
        }
    }

    /**
     * 自定义设置，开启log,和关闭log
     * 
     * @param isLog
     */
    public static void setLog(boolean isLog) {
        DebugConfig.isLog = isLog;
    }

    public static void w(String tag, String msg) {
        if (msg == null) {
            msg = "null";
        }
        if (isLog) {
            Log.w(TAG + tag, msg);
        }
    }

    /**
     * 打印异常
     * 
     * @param e
     */
    public static void ept(String tag, Exception e) {

        if (isLog) {

            // Written at debug level as the full stack-trace text; for a null exception
            // Log.getStackTraceString returns an empty string.
            Log.d(TAG + tag, Log.getStackTraceString(e));
        }
    }

}
