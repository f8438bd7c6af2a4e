/*
 * Builds the startup request that registers the app and device with the service. newInstance fills
 * in device, locale, version and SDK identity fields. It then Base64-encodes the session secret
 * key after RSA-encrypting it with an embedded public key, and copies the stored sign key. Last,
 * it signs the package name and timestamp with the SDK's private key. The same session secret is
 * what FrontExtraInfo uses to decrypt the extra data, so both sides share that key. Crypto
 * failures are logged and leave the affected field null instead of stopping the build.
 */
package com.huawei.gamebox.buoy.sdk.net.bean;

import android.content.Context;
import android.os.Build;

import com.huawei.gamebox.buoy.sdk.core.util.Base64Util;
import com.huawei.gamebox.buoy.sdk.core.util.DeviceInfoUtil;
import com.huawei.gamebox.buoy.sdk.core.util.ResourceUtil;
import com.huawei.gamebox.buoy.sdk.core.util.StringUtil;
import com.huawei.gamebox.buoy.sdk.impl.BuoyOpenSDK;
import com.huawei.gamebox.buoy.sdk.service.DeviceSessionStore;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

public class StartupRequest extends StoreRequestBean {
    public static final String APIMETHOD = "client.gamebuoy.front";
    private static final String CHARSET = "UTF-8";
    private static final String TAG = StartupRequest.class.getSimpleName();
    public String appId_;
    public String buildNumber_;
    public String cpId_;
    public String density_;
    public String encryptKey_;
    public String encryptSignKey_;
    public String firmwareVersion_;
    public String locale_;
    public String packageName_;
    public String phoneType_;
    public String resolution_;
    public String rsaSign_;
    public String screen_;
    public String sdkVersionCode_;
    public String sdkVersionName_;
    public String versionCode_;
    public String version_;
    public int zone_;

    /**
     * Signs "packageName=<package>&ts=<timestamp>" using the private key held by the SDK instance.
     * For package "a.b" and ts 5, the signed text is "packageName=a.b&ts=5". Any failure returns
     * null.
     */
    private static String getRsaSign(StartupRequest request) {
        String content = "packageName=" + request.packageName_ + "&ts=" + request.getTs();
        try {
            return ResourceUtil.rsaSign(content.getBytes(CHARSET), BuoyOpenSDK.getIntance().privateKey);
        } catch (Exception e) {
            DebugConfig.e(TAG, "RSA encryptByPrivateKey Exception:", e);
            return null;
        }
    }

    public static StartupRequest newInstance(Context context) {
        StartupRequest request = new StartupRequest();
        // The generic sign is cleared and needSign is turned off, so authentication here relies on
        // rsaSign_ instead.
        request.sign_ = null;
        // A blank hcrId_ is set to null.
        if (StringUtil.isNull(request.hcrId_)) {
            request.hcrId_ = null;
        }
        request.needSign = false;
        request.method_ = APIMETHOD;
        request.firmwareVersion_ = DeviceInfoUtil.getOsVersion();
        request.locale_ = DeviceInfoUtil.getLanguage();
        request.zone_ = 1;
        request.version_ = DeviceInfoUtil.getVersionName();
        request.buildNumber_ = DeviceInfoUtil.getBuildDisplay();
        request.phoneType_ = Build.MODEL;
        request.density_ = DeviceInfoUtil.getDpi();
        request.screen_ = DeviceInfoUtil.getResolution();
        request.versionCode_ = DeviceInfoUtil.getVersionCodeString();
        request.resolution_ = DeviceInfoUtil.getResolution();
        request.storeApi = "gbApi";
        request.sdkVersionCode_ = "70002301";
        request.sdkVersionName_ = "7.0.2.301";
        request.appId_ = BuoyOpenSDK.getIntance().appId;
        request.cpId_ = BuoyOpenSDK.getIntance().cpId;
        request.packageName_ = context.getPackageName();
        DeviceSessionStore sessionStore = DeviceSessionStore.getInstance(context);
        String secretKey = sessionStore.getSecretEncryptKey();
        // If encryption throws, encryptKey_ and encryptSignKey_ stay null, yet the request is
        // still returned.
        try {
            String publicKey = "30819F300D06092A864886F70D010101050003818D00308189028181008F757553E3217531CF77B6FA1F5A9548256FED127CB14CA89402057350F4C4F2FC17E4B7FE3420BDBB598BC7F3D01F5F85B81C6F618913A372C3F3E656D31A5B1517B695E176124EEBB9BA18BF29611CCC70AB91CFB64352824442CBDBBF359FE8CAB635F0566A7E1819664968358E38A1AA1247231BFEB6807E3154265081FD0203010001";
            request.encryptKey_ = Base64Util.encode(ResourceUtil.rsaEncryptWithHexKey(secretKey.getBytes(CHARSET), publicKey));
            request.encryptSignKey_ = sessionStore.getSignEncryptKey();
        } catch (Exception e) {
            DebugConfig.e(TAG, "newInstance " + e.toString());
        }
        // This must run after packageName_ is set, because the signed content reads it.
        request.rsaSign_ = getRsaSign(request);
        return request;
    }

    /**
     * Joins the method name and locale with no separator. Locale "en_US" gives
     * "client.gamebuoy.fronten_US".
     */
    public String getSessionID() {
        return APIMETHOD + this.locale_;
    }
}
