package com.huawei.android.selfupdate.util;

/**
 * Log front for the self-update classes. A null message is logged as "null" (android.util.Log
 * refuses null), and a message longer than the logcat line limit is split into several lines.
 */
public final class Log {
    private static final int LOG_SIZE_LIMIT = 4000;

    public static void d(String tag, String msg) {
        String text = String.valueOf(msg);
        for (int i = 0; i < text.length(); i += LOG_SIZE_LIMIT) {
            android.util.Log.d(tag, text.substring(i, Math.min(text.length(), i + LOG_SIZE_LIMIT)));
        }
    }

    public static void i(String tag, String msg) {
        String text = String.valueOf(msg);
        for (int i = 0; i < text.length(); i += LOG_SIZE_LIMIT) {
            android.util.Log.i(tag, text.substring(i, Math.min(text.length(), i + LOG_SIZE_LIMIT)));
        }
    }

    public static void e(String tag, String msg) {
        String text = String.valueOf(msg);
        for (int i = 0; i < text.length(); i += LOG_SIZE_LIMIT) {
            android.util.Log.e(tag, text.substring(i, Math.min(text.length(), i + LOG_SIZE_LIMIT)));
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        android.util.Log.e(tag, String.valueOf(msg), tr);
    }
}
