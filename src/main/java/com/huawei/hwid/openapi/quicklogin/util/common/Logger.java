/*
 * Sends the SDK's log lines to android.util.Log at debug, info, warn or error level. log and d are
 * further names for the debug level.
 */
package com.huawei.hwid.openapi.quicklogin.util.common;

import android.util.Log;

/**
 * Log output of the account SDK (wraps android.util.Log).
 */
public class Logger {

    /**
     * String.valueOf turns a null message into the text "null" before it reaches Log, here and in
     * every other method.
     */
    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg, Throwable tr) {
        Log.d(tag, String.valueOf(msg), tr);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg, Throwable tr) {
        Log.i(tag, String.valueOf(msg), tr);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void log(String tag, String msg, Throwable tr) {
        debug(tag, msg, tr);
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }
}
