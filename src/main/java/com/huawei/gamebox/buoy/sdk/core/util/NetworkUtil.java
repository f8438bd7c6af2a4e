/*
 * Sorts the active connection into a small number code and caches that code in static fields.
 * getNetworkType fills the cache on first use through refreshNetworkType, and later calls return
 * the cached code until refreshNetworkType is called again. isNetworkConnected asks the system on
 * every call and uses no cache.
 */
package com.huawei.gamebox.buoy.sdk.core.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public final class NetworkUtil {
    /**
     * Stays -1 until refreshNetworkType has run; refreshNetworkType sets it to 0.
     */
    private static int networkStatus = -1;
    /**
     * -1 means not yet computed. Otherwise the code is 0 for no connection or an unsorted one, 1
     * for Wi-Fi, and 2 to 4 for the mobile subtypes grouped in refreshNetworkType.
     */
    private static int networkType = -1;

    public static boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager connection = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connection != null) {
                NetworkInfo networkInfo = connection.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnected()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Triggers the first lookup when no status is cached, then reports true only for a status of
     * -3.
     */
    public static boolean isNetworkRestricted(Context context) {
        if (-1 == networkStatus) {
            getNetworkType(context);
        }
        return networkStatus == -3;
    }

    public static int getNetworkType(Context context) {
        // With a null context and an empty cache nothing is computed and -1 is returned.
        if (-1 == networkType && context != null) {
            refreshNetworkType(context);
        }
        return networkType;
    }

    public static void refreshNetworkType(Context context) {
        int type = 0;
        try {
            // The status is set before the lookup, so it is 0 even when the lookup below throws. A
            // throw leaves networkType at its previous value.
            networkStatus = 0;
            ConnectivityManager connection = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = null;
            if (connection != null) {
                netInfo = connection.getActiveNetworkInfo();
            }
            if (netInfo != null && netInfo.isConnected()) {
                if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    type = 1;
                } else if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    // Mobile subtypes not listed here, and connection types other than Wi-Fi and
                    // mobile, keep type 0.
                    switch (netInfo.getSubtype()) {
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_GSM:
                            type = 2;
                            break;
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                        case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                            type = 3;
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case 19:
                            type = 4;
                            break;
                    }
                }
            }
            networkType = type;
        } catch (Exception e) {
        }
    }
}
