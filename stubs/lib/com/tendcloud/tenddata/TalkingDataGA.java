/*
 * Stand-in for the TalkingData game analytics SDK (not served by any registry): it sends nothing.
 * It keeps the channel it was started with, and gives the ANDROID_ID as the device id.
 */
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

public class TalkingDataGA {
    public static String channel;

    public static void init(Context context, String appId, String channel) {
        TalkingDataGA.channel = channel;
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }
}
