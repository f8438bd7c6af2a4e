/*
 * Gathers device, network, language, screen and package facts into one static map in
 * initDeviceInfo, and the string getters then read that map by key. initDeviceInfo has to run
 * before any getter. After clearDeviceInfo the getters throw NullPointerException until
 * initDeviceInfo runs again. getMinScreenSide keeps its own display metrics, which are cached on
 * first use and are not reset by clearDeviceInfo.
 */
package com.huawei.gamebox.buoy.sdk.core.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

import java.util.HashMap;
import java.util.Locale;

public class DeviceInfoUtil {
    private static HashMap<String, String> deviceInfo = null;
    private static DisplayMetrics dm = null;
    private static final String TAG = DeviceInfoUtil.class.getSimpleName();

    /**
     * Calls UserHandle.myUserId through reflection and returns -1 when the lookup or the call
     * fails.
     */
    private static int getCurrentUserId() {
        try {
            Class<?> userHandle = Class.forName("android.os.UserHandle");
            return (Integer) userHandle.getMethod("myUserId").invoke(userHandle);
        } catch (IllegalArgumentException e) {
            DebugConfig.e(TAG, "get current uid error!", e);
            return -1;
        } catch (Exception e2) {
            DebugConfig.e(TAG, "get current uid error!", e2);
            return -1;
        }
    }

    /**
     * Falls back to fifteen zeros when the stored IMEI is empty. For example, user id 10 on API 23
     * or later turns "000000000000000" into "000000000000000_10", while user 0 or a failed lookup
     * leaves the id unchanged.
     */
    public static String getDeviceIdWithSim() {
        String deviceId = deviceInfo.get("IMEI");
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = "000000000000000";
        }
        if (Build.VERSION.SDK_INT >= 23) {
            // Users other than the primary one get their user id appended
            int userId = getCurrentUserId();
            if (userId != 0 && userId != -1) {
                deviceId = deviceId + "_" + userId;
            }
        }
        return deviceId;
    }

    public static String getBuildDisplay() {
        return "" + Build.DISPLAY;
    }

    public static String getVersionCodeString() {
        return deviceInfo.get("versionCode");
    }

    public static String getVersionName() {
        return deviceInfo.get("versionName");
    }

    public static String getLanguage() {
        return deviceInfo.get("Lang");
    }

    public static String getDpi() {
        return deviceInfo.get("DPI");
    }

    public static String getResolution() {
        return deviceInfo.get("RESOLUTION");
    }

    public static void initDeviceInfo(Context ctx) {
        // Each call starts a fresh map, so keys from an earlier call, such as IMSI or net, do not
        // survive.
        deviceInfo = new HashMap<>();
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        String imei = tm.getDeviceId();
        if (imei == null) {
            imei = "000000000000000";
        }
        deviceInfo.put("IMEI", imei);
        String imsi = tm.getSubscriberId();
        // An IMSI shorter than five characters is skipped together with MCC and MNC. For example,
        // "12345678" gives MCC "123" and MNC "45".
        if (imsi != null && imsi.length() >= 5) {
            deviceInfo.put("IMSI", imsi);
            deviceInfo.put("MCC", imsi.substring(0, 3));
            deviceInfo.put("MNC", imsi.substring(3, 5));
        }
        String currentLanguage = Locale.getDefault().getLanguage();
        // Only a "zh" locale maps to "cn"; every other language is stored as "en".
        if (currentLanguage.equals("zh")) {
            currentLanguage = "cn";
        } else {
            currentLanguage = "en";
        }
        deviceInfo.put("Lang", currentLanguage);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
        deviceInfo.put("DPI", String.valueOf(displayMetrics.densityDpi));
        // Stored as width_height in pixels, for example "1080_1920".
        deviceInfo.put("RESOLUTION", displayMetrics.widthPixels + "_" + displayMetrics.heightPixels);
        DebugConfig.d(DeviceInfoUtil.class.getSimpleName(), "initNetworkType");
        NetworkInfo activeInfo = ((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // The net key is written only for an available and connected network. Its value comes from
        // NetworkUtil's cached type, which can date from before this call.
        if (!(activeInfo == null || !activeInfo.isAvailable() || !activeInfo.isConnected())) {
            String netType = String.valueOf(NetworkUtil.getNetworkType(ctx));
            deviceInfo.put("net", netType);
            DebugConfig.d(DeviceInfoUtil.class.getSimpleName(), "netType:" + netType);
        }
        deviceInfo.put("cno", "");
        // If the app's own package cannot be read, versionCode and versionName stay absent and
        // their getters return null.
        try {
            PackageInfo info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_INSTRUMENTATION);
            deviceInfo.put("versionCode", "" + info.versionCode);
            deviceInfo.put("versionName", "" + info.versionName);
        } catch (Exception e) {
        }
    }

    public static void clearDeviceInfo() {
        if (deviceInfo != null) {
            deviceInfo.clear();
            deviceInfo = null;
        }
    }

    /**
     * The metrics are read once, and later calls reuse them whatever context is passed. A null
     * context on the first call leaves width and height at 0, so the result stays 0. The method
     * returns the shorter side, for example 720 for 1280x720.
     */
    public static int getMinScreenSide(Context context) {
        if (dm == null) {
            dm = new DisplayMetrics();
            if (context != null) {
                ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
            }
        }
        int widthPixels = dm.widthPixels;
        int heightPixels = dm.heightPixels;
        if (widthPixels < heightPixels) {
            return widthPixels;
        }
        return heightPixels;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE.trim();
    }

    /**
     * Returns -1 when the package is not installed or reading it fails.
     */
    public static int getVersionCode(Context context, String pkgName) {
        int versionCode = -1;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_ACTIVITIES);
            if (info != null) {
                versionCode = info.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            DebugConfig.w(TAG, pkgName + " not found:" + e.toString());
        } catch (Exception e2) {
            DebugConfig.e(TAG, "unkonwn exception", e2);
        }
        return versionCode;
    }
}
