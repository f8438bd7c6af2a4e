/*
 * Checks the HwID account app on the device. isHwIdInstalled accepts the installed
 * "com.huawei.hwid" package only if a digest of its first signing certificate equals an expected
 * value. hasLoggedIn first asks the app's has_login content provider. If the permission is not
 * granted, the cursor is empty, or the query throws, it instead reports whether AccountManager
 * holds any account of type "com.huawei.hwid".
 */
package com.huawei.hwid.openapi.tools;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;

import com.huawei.hwid.openapi.quicklogin.util.SignatureDigest;
import com.huawei.hwid.openapi.quicklogin.util.StringHelper;
import com.huawei.hwid.openapi.quicklogin.util.common.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

public class CloudAccountTools
{

    public static boolean isHwIdInstalled(Context context)
    {
        boolean isHwIdInstalled = false;
        PackageInfo packageInfo = null;
        try
        {
            packageInfo = context.getPackageManager()
                    .getPackageInfo("com.huawei.hwid",
                            PackageManager.GET_SIGNATURES);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            // A missing package leaves packageInfo null, so the method returns false.
            Logger.error("HwIDOpenSDKCloudAccountTools", "not found: " + "com.huawei.hwid");
        }
        catch (Exception e)
        {
            Logger.info("HwIDOpenSDKCloudAccountTools",
                    "getPackageInfo error" + ", packageName:" + "com.huawei.hwid", e);
        }
        if (packageInfo != null)
        {
            if (checkSignature(packageInfo, getExpectedSignature()))
            {
                isHwIdInstalled = true;
            }
            else
            {
                Logger.error("HwIDOpenSDKCloudAccountTools",
                        "checkSignValid failed" + ",packageName:" + "com.huawei.hwid");
            }
        }
        return isHwIdInstalled;
    }

    private static String getExpectedSignature()
    {
        // The stored constant is passed through StringHelper.convert with -2. It is compared with
        // an uppercased digest, so only an uppercase result can ever match.
        return StringHelper.convert(
                "AAC0AA51EE634B3A9115FC6EB0182D76BC06501EB112C136F4555D7AAC384ABB", -2);
    }

    private static boolean checkSignature(PackageInfo packageInfo,
            String expectedSignature)
    {
        if (packageInfo != null)
        {
            Signature[] signatures = packageInfo.signatures;
            // Only the first signature of the package is compared.
            if (signatures[0] != null)
            {
                String signature = null;
                try
                {
                    // The certificate text is URL-encoded as UTF-8 before hashing. If encoding
                    // fails, signature stays null and the emptiness check below returns false.
                    signature = SignatureDigest.digest(URLEncoder.encode(signatures[0].toCharsString(),"UTF-8"), null);
                }
                catch (UnsupportedEncodingException e) {
                }
                // The emptiness check runs first, so toUpperCase is never called on null.
                if (!StringHelper.isEmpty(signature) &&
                        signature.toUpperCase(Locale.US).equals(expectedSignature))
                {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean hasLoggedIn(Context context)
    {
        ContentResolver resolver = context.getContentResolver();
        Uri uri = Uri.parse("content://com.huawei.hwid.api.provider/has_login");
        boolean hasLogin = false;
        boolean hasPermission = false;
        Cursor cursor = null;
        try
        {
            // Query the has_login provider only when its permission is granted
            if (PackageManager.PERMISSION_GRANTED == context.getPackageManager()
                    .checkPermission(
                            "com.huawei.hwid.permission.CONTENT_PROVIDER",
                            context.getPackageName()))
            {
                cursor = resolver.query(uri, null, null, null, null);
                if (cursor != null && cursor.moveToFirst())
                {
                    int index = cursor.getColumnIndex("hasLogin");
                    // Logged in only when the column value is exactly 1.
                    hasLogin = (1 == cursor.getInt(index));
                    Logger.info("HwIDOpenSDKCloudAccountTools",
                            "Account has Login: " + hasLogin);
                    // hasPermission ends up meaning "the provider returned a row", not just that
                    // the permission is held.
                    hasPermission = true;
                }
                else
                {
                    hasPermission = false;
                }
            }
            else
            {
                hasPermission = false;
            }

            if (hasPermission)
            {
                return hasLogin;
            }
            Logger.info("HwIDOpenSDKCloudAccountTools", "There's no permission or APK is not supported");
            Account[] accounts = AccountManager.get(context)
                    .getAccountsByType("com.huawei.hwid");
            // Fallback: any account of this type counts as logged in.
            return accounts != null && accounts.length > 0;
        }
        catch (Exception e)
        {
            // Any exception from the permission check or the provider query falls back to the same
            // AccountManager test.
            Account[] accounts = AccountManager.get(context)
                    .getAccountsByType("com.huawei.hwid");
            hasLogin = accounts != null && accounts.length > 0;
            return hasLogin;
        }
        finally
        {
            // Runs after the return value is computed, so the cursor is closed on every path.
            if (cursor != null)
            {
                cursor.close();
            }
        }
    }

}
