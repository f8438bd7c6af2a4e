package com.huawei.gamebox.buoy.sdk.service;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.huawei.gamebox.buoy.sdk.core.util.Base64Util;
import com.huawei.gamebox.buoy.sdk.core.util.ResourceUtil;
import com.huawei.gamebox.buoy.sdk.core.util.StringUtil;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * AppSignatureVerifier
 */
public class AppSignatureVerifier {
    private static final String TAG = AppSignatureVerifier.class
            .getSimpleName();

    /**
     * 校验 APP 签名。<br/>
     * 当 validSign == null 时，只进行是否安装判断。
     * @param context
     *            Context used to get the PackageManager.
     * @param packageName
     *            package name to be checked.
     * @param validSign
     *            sign to be compared. null allowed.
     * @return true if app be installed <b>and</b> signatures are equal.
     */
    public static boolean isPackageSignatureValid(Context context,
            String packageName, String validSign) {
        try {
            // Throws NameNotFoundException when the package is missing, which maps to false.
            PackageManager pm = context.getPackageManager();
            pm.getPackageInfo(packageName, 0);
            PackageInfo packageInfo = pm.getPackageInfo(packageName,
                    PackageManager.GET_SIGNATURES);
            // 如果 validSign == null，只校验是否安装即可
            if (null != validSign) {
                return checkSignatureHex(packageInfo, validSign);
            } else {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // App not installed
            return false;
        } catch (UnsupportedOperationException e) {
            return false;
        } catch (Exception e){
            return false;
        }
    }

    /**
     * checkSignature
     * 
     * @param packageInfo package info holding the signatures
     * @param validSign sign to be compared
     * @return true if the digest of the URL-encoded signature equals validSign
     */
    public static boolean checkSignature(PackageInfo packageInfo,
            String validSign) {
        if (null != packageInfo) {
            // Only the first signer is compared; an empty signatures array throws.
            Signature signature = packageInfo.signatures[0];
            if (null != signature) {
                String localSign = null;
                try {
                    String signCharString = signature.toCharsString();
                    // Digest is over the URL-encoded hex text of the signature.
                    signCharString = URLEncoder.encode(signCharString, "UTF-8");
                    localSign = ResourceUtil.sha256Hex(signCharString);
                } catch (UnsupportedEncodingException e) {
                    DebugConfig.e(TAG,
                            "checkSignValid UnsupportedEncodingException", e);
                }
                // Comparison is case-insensitive, so hex digests in either case match.
                if (!StringUtil.isNull(localSign)
                        && !StringUtil.isNull(validSign)) {
                    DebugConfig.d(TAG, "local sign:" + localSign);
                    DebugConfig.d(TAG, "valid sign:" + validSign);
                    if (localSign.equalsIgnoreCase(validSign)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * checkSignatureHex
     * 
     * @param packageInfo package info holding the signatures
     * @param validSign sign to be compared
     * @return true if the digest of the Base64-encoded signature bytes equals validSign
     */
    private static boolean checkSignatureHex(PackageInfo packageInfo,
            String validSign) {
        if (null != packageInfo) {
            Signature signature = packageInfo.signatures[0];
            if (null != signature) {
                String localSign = null;
                try {
                    char[] hexArray = signature.toCharsString().toCharArray();
                    // Hex text is turned back into raw bytes, two chars per byte; an odd trailing
                    // char is dropped.
                    byte[] srcByteArray = new byte[hexArray.length / 2];
                    int value;
                    for (int i = 0; i < srcByteArray.length; ++i) {
                        value = ((Character.digit(hexArray[i * 2], 16) << 4))
                                | Character.digit(hexArray[i * 2 + 1], 16);
                        // Values above 127 are shifted into signed range, e.g. 0xFF (255) becomes
                        // -1.
                        if (value > 127) {
                            value = value - 256;
                        }
                        srcByteArray[i] = (byte) value;
                    }
                    // Unlike checkSignature, the digest is over the Base64 of the raw bytes.
                    String signCharString = Base64Util.encode(srcByteArray);
                    localSign = ResourceUtil.sha256Hex(signCharString);
                } catch (Exception e) {
                    DebugConfig.e(TAG, "checkSignValid Exception", e);
                }
                if (!StringUtil.isNull(localSign)
                        && !StringUtil.isNull(validSign)) {
                    DebugConfig.d(TAG, "local sign:" + localSign);
                    DebugConfig.d(TAG, "valid sign:" + validSign);
                    if (localSign.equalsIgnoreCase(validSign)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
