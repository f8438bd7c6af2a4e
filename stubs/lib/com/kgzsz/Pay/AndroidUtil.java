/*
 * Stand-in for the SMS billing SDK's network helpers. The location lookup asks the address in
 * the system property pay.locate.url (the IP is appended) and takes its answer as the location.
 */
package com.kgzsz.Pay;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AndroidUtil {
    public static boolean isConnected(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String getIccid(Context context) {
        return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimSerialNumber();
    }

    public static void log(String msg) {
        Log.v("kgzszPay", msg);
    }

    /** The first IPv4 address in the page at the given address, or null. */
    public static String GetNetIp(String url) {
        try {
            Matcher m = Pattern.compile("\\d{1,3}(\\.\\d{1,3}){3}").matcher(GetDataByURL(url));
            return m.find() ? m.group() : null;
        } catch (IOException e) {
            return null;
        }
    }

    public static String getLocateByBaiDuApi(String ip) {
        try {
            return GetDataByURL(System.getProperty("pay.locate.url", "http://127.0.0.1:8080/locate?ip=") + ip).trim();
        } catch (IOException e) {
            return "0";
        }
    }

    public static String GetDataByURL(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
