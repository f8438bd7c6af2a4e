package com.huawei.android.selfupdate.util;

/**
 * Log front for the self-update classes. A null message is logged as "null" (android.util.Log
 * refuses null).
 */
public final class Log {

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        // A null tr is accepted, and the message is then written with no stack trace.
        android.util.Log.e(tag, String.valueOf(msg), tr);
    }
}
