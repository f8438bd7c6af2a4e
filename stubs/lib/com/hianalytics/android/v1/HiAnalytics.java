/*
 * Stand-in for the outside HiAnalytics SDK (com.hianalytics.android.v1): keeps the events and the
 * session state it is given in the app's "hianalytics" preferences, where a real SDK would queue
 * them for upload. Only the members the buoy SDK calls.
 */
package com.hianalytics.android.v1;

import android.content.Context;
import android.content.SharedPreferences;

public class HiAnalytics {
    private static final String PREFS = "hianalytics";

    /** Appends "key=value" as a line to the stored events. */
    public static void onEvent(Context context, String key, String value) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String events = prefs.getString("events", "");
        prefs.edit().putString("events", events + key + "=" + value + "\n").commit();
    }

    public static void onPause(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("session", "paused").commit();
    }

    public static void onResume(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("session", "resumed").commit();
    }
}
