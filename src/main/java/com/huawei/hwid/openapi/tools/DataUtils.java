/*
 * Static helpers for converting flat JSON to and from HashMap, setting one key in a JSON string,
 * getting UTF-8 bytes, and reading and writing the SharedPreferences from PreferenceUtils. It also
 * reads ints from a Bundle and checks permissions and connectivity before a WebView is shown. Most
 * helpers log errors and return a fallback value instead of throwing.
 */
package com.huawei.hwid.openapi.tools;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.hwid.openapi.quicklogin.util.common.Logger;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DataUtils
{
    private static String logTag = "HwIDOpenSDK";

    /**
     * Copies only top-level keys, so nested objects stay as JSONObject or JSONArray values. Null,
     * empty or unparsable input yields an empty map.
     */
    public static HashMap jsonToMap(String contentData)
    {
        HashMap hashMap = new HashMap();
        try
        {
            if (!TextUtils.isEmpty(contentData))
            {
                JSONObject jsonObj = new JSONObject(contentData);
                Iterator<String> ite = jsonObj.keys();
                while (ite.hasNext())
                {
                    String key = ite.next();
                    Object value = jsonObj.get(key);
                    hashMap.put(key, value);
                }
            }
        }
        catch (Exception e)
        {
            Logger.error(logTag, e.toString());
        }
        return hashMap;
    }

    public static String mapToJson(HashMap map)
    {
        JSONObject jsonObj = new JSONObject();
        // Every value is written as its toString(), so numbers become JSON strings: a map of a→1
        // gives {"a":"1"}.
        for (Iterator it = map.entrySet().iterator(); it.hasNext();)
        {
            @SuppressWarnings("unchecked")
            Map.Entry<String, String> entry = (Map.Entry<String, String>) it.next();
            try
            {
                jsonObj.put(entry.getKey().toString(), entry.getValue()
                        .toString());
            }
            catch (JSONException e)
            {
                Logger.error(logTag, e.toString());
            }
        }
        return jsonObj.toString();
    }

    /**
     * Adds or replaces one key. If contentData is not a valid JSON object, it is returned
     * unchanged.
     */
    public static String putJsonValue(String contentData, String key, String value)
    {
        try{
            JSONObject jsonObj = new JSONObject(contentData);
            jsonObj.put(key, value);
            return jsonObj.toString();
        }catch (Exception e){
            Logger.error(logTag, e.toString());
        }
        return contentData;
    }

    public static byte[] stringToBytes(String value)
    {
        byte[] bytes;
        try
        {
            bytes = value.getBytes("UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            Logger.info("DESEncryptor", "getBytes error", e);
            // Falls back to an empty array if the charset lookup fails.
            bytes = new byte[0];
        }
        return bytes;

    }

    public static void saveStringPref(Context context, String key, String value)
    {
        SharedPreferences prefs = PreferenceUtils.getPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        // commit writes synchronously before returning.
        editor.commit();
    }

    public static void saveIntPref(Context context, String key, int value)
    {
        SharedPreferences prefs = PreferenceUtils.getPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static int getIntPref(Context context, String key, int defaultValue)
    {
        SharedPreferences prefs = PreferenceUtils.getPreferences(context);
        return prefs.getInt(key, defaultValue);
    }

    public static int getIntFromBundle(Bundle data, String key, int defaultValue)
    {
        if (data != null)
        {
            try
            {
                // Goes through String.valueOf, so both Integer 5 and String "5" give 5. A missing
                // key becomes the text "null", which fails to parse and leaves the default.
                defaultValue = Integer.parseInt(String.valueOf(data.get(key)));
            }
            catch (Throwable throwable)
            {
                Logger.info(logTag,
                        throwable.toString(), throwable);
            }
        }
        return defaultValue;
    }


    /**
     * Checks run in order: ACCESS_NETWORK_STATE, then INTERNET, then NetworkUtils reporting a type
     * of -100, which is treated as no network. Only the first failing check is logged, and the
     * result is true only when all three pass.
     */
    public static boolean isNetworkAvailable(Context context)
    {
        boolean isNetWorkAvailable = false;

        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE)
                != PackageManager.PERMISSION_GRANTED)
        {
            Logger.warn(logTag,
                    "App miss permission android.permission.ACCESS_NETWORK_STATE! Some mobile's WebView don't display page!");
        }
        else if (context.checkCallingOrSelfPermission(Manifest.permission.INTERNET)
                != PackageManager.PERMISSION_GRANTED)
        {
            Logger.warn(logTag,
                    "App miss permission android.permission.INTERNET! Some mobile's WebView don't display page!");
        }
        else if (NetworkUtils.getNetworkType(context) == -100)
        {
            Logger.warn(logTag, "no net work, Some mobile's WebView don't display page!");
        }
        else
        {
            isNetWorkAvailable = true;
        }
        return isNetWorkAvailable;
    }

}
