package com.huawei.gamebox.buoy.sdk.core.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtil {
    private static int networkStatus = -1;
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

    public static boolean isNetworkRestricted(Context context) {
        if (-1 == networkStatus) {
            getNetworkType(context);
        }
        return networkStatus == -3;
    }

    public static int getNetworkType(Context context) {
        if (-1 == networkType && context != null) {
            refreshNetworkType(context);
        }
        return networkType;
    }

    public static void refreshNetworkType(Context context) {
        int type = 0;
        try {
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
                    switch (netInfo.getSubtype()) {
                        case 1:
                        case 2:
                        case 4:
                        case 16:
                            type = 2;
                            break;
                        case 3:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                        case 9:
                        case 10:
                        case 11:
                        case 12:
                        case 15:
                        case 17:
                            type = 3;
                            break;
                        case 13:
                        case 14:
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
