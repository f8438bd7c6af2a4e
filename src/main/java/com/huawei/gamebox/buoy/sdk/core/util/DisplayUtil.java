/*
 * Static helpers for a floating game SDK: they convert sizes and read screen, orientation and
 * network state, and they check installed packages by version code and, for two package names, by
 * signing certificate. They also build and start install, share and launch intents, inspect fields
 * by reflection, and make random strings and bytes. Red-point helpers read and change the shared
 * tab list in ConstantsHolder, and initBuoyFromIntent resets SDK credentials in the BuoyOpenSDK
 * singleton. The status bar height is cached in a static field that updateFullscreenFlag and
 * resetStatusBarHeight can overwrite, so calling one of them before getStatusBarHeight decides
 * whether a lookup happens.
 */
package com.huawei.gamebox.buoy.sdk.core.util;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Toast;

import com.huawei.gamebox.buoy.sdk.impl.BuoyOpenSDK;
import com.huawei.gamebox.buoy.sdk.inter.SerializableMarker;
import com.huawei.gamebox.buoy.sdk.net.bean.TabInfo;
import com.huawei.gamebox.buoy.sdk.service.AppSignatureVerifier;
import com.huawei.gamebox.buoy.sdk.service.UserMsgManager;
import com.huawei.gamebox.buoy.sdk.service.download.DownloadInfo;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.security.SecureRandom;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class DisplayUtil {
    private static final String tag = DisplayUtil.class.getSimpleName();

    /**
     * Cached status bar height in pixels; -1 means not yet known and makes getStatusBarHeight look
     * it up again, while 0 marks a fullscreen window or a failed lookup.
     */
    private static int statusBarHeight = -1;

    /**
     * Returns the unrounded product of density and size, so a size of 10 at density 1.5 gives
     * 15.0.
     */
    public static float scaleByDensity(Context context, int size) {
        float density = context.getResources().getDisplayMetrics().density;
        return density * size;
    }

    public static int dipToPixels(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds non-negative results to the nearest pixel: 7 dp at
        // density 1.5 is 10.5, plus 0.5 is 11.0, giving 11.
        return (int) (dipValue * scale + 0.5f);
    }

    public static Intent buildInstallIntent(String path) {
        Intent intent = new Intent();
        // Targets the platform package installer activity directly instead of letting the system
        // resolve a handler.
        intent.setComponent(new ComponentName("com.android.packageinstaller",
                "com.android.packageinstaller.PackageInstallerActivity"));
        // NEW_TASK is needed when the intent is started from a non-Activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        intent.setAction(Intent.ACTION_MAIN);
        return intent;
    }

    /**
     * Only the application label is copied into the returned DownloadInfo; if any lookup throws,
     * the trace is printed and an info without a name is returned.
     */
    public static DownloadInfo loadAppInfo(Context context) {
        DownloadInfo info = new DownloadInfo();

        try {
            PackageManager pm = context.getPackageManager();
            String packageName = context.getPackageName();
            PackageInfo pinfo = context.getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_INSTRUMENTATION);
            String sourceDir = pinfo.applicationInfo.sourceDir;

            String name = pinfo.applicationInfo.loadLabel(pm).toString();
            info.setName(name);
            pm.getApplicationIcon(packageName);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    public static Class getFieldElementType(Field field) {
        Class type = null;

        // Map is tested first, so a field whose type is both a Map and a List is treated as a Map;
        // for a Map field the value type (argument 1) is returned, for a List the element type
        // (argument 0), and any other field gives null.
        if (Map.class.isAssignableFrom(field.getType())) {
            type = getGenericTypeArgument(field, 1);
        } else if (List.class.isAssignableFrom(field.getType())) {
            type = getGenericTypeArgument(field, 0);
        }

        return type;
    }

    private static Class getGenericTypeArgument(Field field, int index) {
        Type fType = field.getGenericType();
        if (fType instanceof ParameterizedType) {
            ParameterizedType pType = (ParameterizedType) fType;
            Type[] types = pType.getActualTypeArguments();
            if (null != types && types.length > index) {
                try {
                    // A plain class argument such as String in List<String> is returned directly.
                    if (types[index] instanceof Class) {
                        return (Class) types[index];
                    }
                    // For other type arguments a class name is cut from the type's string form,
                    // ending before any "<", and loaded with Class.forName; any exception falls
                    // through to null.
                    String className = types[index].toString();
                    className = className.substring(className.indexOf("class ") >= 0 ? className.indexOf("class ") : 0, className.indexOf("<") >= 0 ?
                            className.indexOf("<") : className.length());

                    return Class.forName(className);
                } catch (Exception e) {
                }
            }
        }

        return null;
    }

    
    /**
     * Builds 20 characters drawn from a 36-symbol alphabet of lowercase letters and digits with
     * SecureRandom.
     */
    public static String randomString() {
        String sources = "abcdefghijklmnopqrstuvwxyz0123456789";
        Random rand = new SecureRandom();
        StringBuffer flag = new StringBuffer();
        for (int j = 0; j < 20; j++) {
            flag.append(sources.charAt(rand.nextInt(sources.length())));
        }
        return flag.toString();
    }

   
    /**
     * Returns an empty string when either argument is null; otherwise prefers the page title and
     * falls back to the app label.
     */
    public static String getPageTitle(Context context, WebView webView) {
        if (null == context || null == webView) {
            return "";
        }

        String title = webView.getTitle();
        String appLabel = DisplayUtil.getAppLabel(context);
        if (null == appLabel) {
            appLabel = "";
        }
        // The web title is used only when it is non-empty and matches none of ResourceUtil's
        // patterns; otherwise the app label, or an empty string if that is null, is kept.
        if (null != title && !"".equals(title) && !ResourceUtil.matchesAnyPattern(title)) {
            appLabel = title;
        }
        return appLabel;
    }

    public static void updateFullscreenFlag(Activity activity) {
        int flag = activity.getWindow().getAttributes().flags;
        // In a fullscreen window the cached height becomes 0 so getStatusBarHeight returns 0
        // without a lookup; otherwise the cache is cleared so the next call looks it up again.
        if ((flag & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager
                .LayoutParams.FLAG_FULLSCREEN) {
            statusBarHeight = 0;
        } else {
            statusBarHeight = -1;
        }
    }

    public static void launchAppWithExtras(Context context, String packageName, String[] keys, String[] values) {
        // Uses the signature-checking isPackageInstalled, so a package that fails the certificate
        // check is reported with the same not-installed toast.
        if (!isPackageInstalled(context, packageName)) {
            Toast.makeText(context, "该客户端未安装，无法进入", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // Extras are added only when both arrays are non-null and the same length; with mismatched
        // arrays the app still launches, just without extras.
        if (intent != null && keys != null && values != null && keys.length == values.length) {
            for (int i = 0; i < keys.length; ++i) {
                intent.putExtra(keys[i], values[i]);
            }
        }
        // A package without a launcher intent is silently not started.
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    
    public static void shareText(String shareTxt, Context mContext) {
        if (mContext != null) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            // The same text is sent as both subject and body so targets that show only one of them
            // still get it.
            intent.putExtra(Intent.EXTRA_SUBJECT, shareTxt);
            intent.putExtra(Intent.EXTRA_TEXT, shareTxt);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } else {
            DebugConfig.e(tag, "context is null! share failed!");
        }
    }


    public static boolean isVersionSupported(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_INSTRUMENTATION);
            // The installed versionCode must be at least this fixed threshold; a missing package
            // or any exception returns false.
            final int supportedVersion = 323;
            int version = -1;
            if (packageInfo != null) {
                version = packageInfo.versionCode;
                return supportedVersion <= version;
            } else {
                return false;
            }

        } catch (PackageManager.NameNotFoundException | UnsupportedOperationException e) {
            return false;
        } catch (Exception e) {
            return false;
        }
    }


    public static boolean isVersionAtLeast(Context context, String packageName, int supportedVersion) {
        boolean result = false;
        String packageSignature = null;

        // Only these two package names get an expected certificate value, derived with
        // rotateString; any other package skips the signature check and is judged by version
        // alone.
        if ("com.huawei.appmarket".equals(packageName)) {
            packageSignature = rotateString("3C0D0C32907B7B5EF8C39CEFD0A40D154BDEC4C4A725A60BA72A7B326C70DA8B");
        } else if ("com.huawei.gamebox".equals(packageName)) {
            packageSignature = rotateString("AAC0AA51EE634B3A9115FC6EB0182D76BC06501EB112C136F4555D7AAC384ABB");
        }
        PackageInfo packageInfo;
        try {
            PackageManager pm = context.getPackageManager();
            // This first lookup throws NameNotFoundException when the package is absent, which is
            // caught and gives false.
            packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_INSTRUMENTATION);
            final int verifyFlag = PackageManager.GET_SIGNATURES;
            packageInfo = pm.getPackageInfo(packageName, verifyFlag);
            if (null == packageSignature || AppSignatureVerifier.checkSignature(packageInfo, packageSignature)) {
                // supportedVersion must be positive, so passing 0 or a negative value always
                // returns false even for an installed package.
                if (null != packageInfo && supportedVersion > 0 && supportedVersion <= packageInfo.versionCode) {
                    result = true;
                }
            }
        } catch (PackageManager.NameNotFoundException | UnsupportedOperationException e) {
            result = false;
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    public static Field[] getAllFields(Class clss) {
        Field[] superFields = null;
        Field[] childFields;
        // Recursion stops at a class with no superclass, such as Object; ancestor fields come
        // first, so for B extends A the result is A's fields followed by B's.
        if (clss.getSuperclass() != null) {
            superFields = getAllFields(clss.getSuperclass());
        }

        // getDeclaredFields includes private and static fields but no inherited ones, which the
        // recursion supplies.
        childFields = clss.getDeclaredFields();

        Field[] allFields;
        if (superFields != null && superFields.length > 0) {
            allFields = new Field[superFields.length + childFields.length];
            System.arraycopy(superFields, 0, allFields, 0, superFields.length);
            System.arraycopy(childFields, 0, allFields, superFields.length, childFields.length);
        } else {
            allFields = childFields;
        }

        return allFields;
    }

    public static int getStatusBarHeight(Context context) {
        // The lookup runs only while the cache holds -1; a failed lookup stores 0, so no retry
        // happens until resetStatusBarHeight or updateFullscreenFlag sets it back to -1.
        if (statusBarHeight == -1) {
            int height = -1;

            try {
                // Reads the system status bar height resource via reflection
                Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
                Object dimens = dimenClass.newInstance();
                Field field = dimenClass.getField("status_bar_height");
                int resourceId = Integer.parseInt(field.get(dimens).toString());
                height = context.getResources().getDimensionPixelSize(resourceId);
            } catch (Exception e1) {
                height = 0;
                e1.printStackTrace();
            }

            statusBarHeight = height;
        }
        return statusBarHeight;
    }

    public static void initBuoyFromIntent(Activity activity) {
        // getSerializableExtra is read twice; a missing extra or one of another type leaves the
        // marker null and the method returns early.
        SerializableMarker serializableMarker = activity.getIntent().getSerializableExtra("buoy_store_data") instanceof SerializableMarker ? (SerializableMarker) activity.getIntent().getSerializableExtra("buoy_store_data") : null;

        // Runs only when tab info is absent and the intent carries a SerializableMarker; in that
        // case SDK credentials are cleared and the SDK counts as initialized before the device and network
        // state is set up again from the Application.
        if (ConstantsHolder.tabInfos == null && serializableMarker != null) {
            ConstantsHolder.tabInfos = null;
            ConstantsHolder.whitelistUrls = null;
            BuoyOpenSDK.getIntance().accessToken = null;
            BuoyOpenSDK.getIntance().appId = null;
            BuoyOpenSDK.getIntance().cpId = null;
            BuoyOpenSDK.getIntance().privateKey = null;
            ConstantsHolder.notInitialized = false;
        } else {
            return;
        }
        // Device info and network type are rebuilt from the Application, and the Application is
        // stored as the SDK's context.
        Application application = activity.getApplication();
        DeviceInfoUtil.initDeviceInfo(application);
        NetworkUtil.refreshNetworkType(application);
        BuoyOpenSDK.getIntance().applicationContext = application;
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        boolean result = false;
        String packageSignature = null;
        // Same signature rule as isVersionAtLeast: only the two named packages must match an
        // expected certificate, others count as installed once found.
        if ("com.huawei.appmarket".equals(packageName)) {

            packageSignature = rotateString("3C0D0C32907B7B5EF8C39CEFD0A40D154BDEC4C4A725A60BA72A7B326C70DA8B");
        } else if ("com.huawei.gamebox".equals(packageName)) {
            packageSignature = rotateString("AAC0AA51EE634B3A9115FC6EB0182D76BC06501EB112C136F4555D7AAC384ABB");
        }
        try {
            PackageManager pm = context.getPackageManager();
            // Flags of 0 make this a plain existence check; an absent package throws
            // NameNotFoundException and yields false.
            pm.getPackageInfo(packageName, 0);
            PackageInfo packageInfo;
            int pkgInstalledFlag = PackageManager.GET_SIGNATURES;
            packageInfo = pm.getPackageInfo(packageName, pkgInstalledFlag);
            if (null == packageSignature || AppSignatureVerifier.checkSignature(packageInfo, packageSignature)) {
                result = true;
            }
        } catch (PackageManager.NameNotFoundException | UnsupportedOperationException e) {
            result = false;
        } catch (Exception e) {
            result = false;
        }
        return result;
    }


    /**
     * A blank id or an empty tab list gives false; otherwise the flag of the first tab whose id
     * matches is returned.
     */
    public static boolean hasRedPoint(String tabId) {
        List<TabInfo> tabInfos;

        if (StringUtil.isNull(tabId)) {
            return false;
        }
        tabInfos = ConstantsHolder.tabInfos;

        if (tabInfos != null) {
            for (TabInfo tabInfo : tabInfos) {
                if (tabId.equals(tabInfo.tabId_)) {
                    return tabInfo.isShowRedPoint;
                }
            }
        }
        return false;
    }

    
    /**
     * Fills 16 bytes from SecureRandom on each call.
     */
    public static byte[] randomBytes() {
        Random rand = new SecureRandom();
        byte[] iv = new byte[16];
        rand.nextBytes(iv);
        return iv;
    }


    /**
     * Reads the default display's metrics through WindowManager.
     */
    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                .getMetrics(dm);
        return dm.heightPixels;
    }

    public static void resetStatusBarHeight() {
        statusBarHeight = -1;
    }

    /**
     * Only the first tab with a matching id is cleared; its stat key is then passed to
     * UserMsgManager.requestRedInfo, and a blank id or no match changes nothing.
     */
    public static void clearRedPoint(String tabId) {
        if (StringUtil.isNull(tabId)) {
            return;
        }
        List<TabInfo> tabInfos = ConstantsHolder.tabInfos;

        if (tabInfos != null) {
            for (TabInfo tabInfo : tabInfos) {
                if (tabId.equals(tabInfo.tabId_)) {
                    tabInfo.isShowRedPoint = false;
                    UserMsgManager.requestRedInfo(tabInfo.statKey_);
                    return;
                }
            }
        }
    }


    /**
     * Width counterpart of getScreenHeight, read from the same default display metrics.
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                .getMetrics(dm);
        return dm.widthPixels;
    }
    
    // Rotates the string right by two characters
    public static String rotateString(String record) {
        // Strings of length 2 or less are returned unchanged.
        int rotation = 2;
        String result = record;
        if (record.length() > rotation) {
            final int limit = rotation;
            int rlen = record.length();
            for (int i = 0; i < limit; i++) {
                // Each pass moves the last character to the front, so "abcde" becomes "eabcd" and
                // then "deabc" after the two passes.
                String temp = result.substring(0, rlen - 1);
                String tail = result.substring(rlen - 1);
                result = tail + temp;
            }
        }
        return result;
    }

    public static boolean hasAnyRedPoint() {
        // Counts shown red points over all tabs, but only whether the count is above zero is
        // returned; a null tab list gives false.
        int size = 0;
        List<TabInfo> tabInfos = ConstantsHolder.tabInfos;
        if (tabInfos != null) {
            for (TabInfo tabInfo : tabInfos) {
                if (tabInfo.isShowRedPoint) {
                    size++;
                }
            }
        }
        return size > 0;
    }

    public static boolean isLandscape(Context context) {
        // Only ORIENTATION_LANDSCAPE counts, so portrait, square and undefined orientations all
        // return false.
        return (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
    }


    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // Only checks that an active network record exists.
        return networkInfo != null;
    }
    
    /**
     * Looks up the label of the calling app's own package through the application context's
     * PackageManager.
     */
    public static String getAppLabel(Context context) {
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = context.getApplicationContext().getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            applicationInfo = null;
        }
        return (String) packageManager.getApplicationLabel(applicationInfo);
    }


    public static int getAdaptiveHeight(Context context) {
        if (context == null) {
            return 0;
        }
        // Starts from 156 dp; in landscape this pixel value is returned as is, in portrait it is
        // scaled by the screen's height-to-width ratio.
        int height = dipToPixels(context, 156.0f);
        if (!isLandscape(context)) {
            // At density 2.0 on a 1080 x 1920 portrait screen, 312 / 1080 * 1920 is about 554.67,
            // which the cast truncates to 554.
            height = (int) ((float) height / (float) getScreenWidth(context) * getScreenHeight(context));
        }
        return height;
    }

    public static int toPixelsOrZero(Context context) {
        // 0 dp converts to (int) 0.5, which is 0, so both branches return 0.
        return context == null ? 0 : DisplayUtil.dipToPixels(context, 0f);
    }


}
