/*
 * Builds a version-check request for a given package. It collects the SDK version name, the build
 * display string, the phone model and that package's version code.
 */
package com.huawei.gamebox.buoy.sdk.net.bean;

import android.content.Context;
import android.os.Build;

import com.huawei.gamebox.buoy.sdk.core.util.DeviceInfoUtil;

/**
 * Version-check request for the package named by packageName; built only through newInstance.
 */
public final class OTAUpdateRequestBean extends StoreRequestBean {
    public static final String APIMETHOD = "client.checkVersion";
    /**
     * This is sent as cmp_ on every request built here.
     */
    private static final String VCDIFF = "1";
    public String buildNumber_;
    public String cmp_;
    public String hashCode_;
    public String maxMem_;
    public String overMem_;
    public String package_;
    public String phoneType_;
    public String versionCode_;
    public String version_;

    /**
     * The private constructor leaves the static factory as the only way to get a populated
     * instance.
     */
    private OTAUpdateRequestBean() {
    }

    public static OTAUpdateRequestBean newInstance(Context context, String packageName) {
        OTAUpdateRequestBean bean = new OTAUpdateRequestBean();
        // This differs from the "gbApi" value that StartupRequest sets, so the two requests go
        // through different store APIs.
        bean.storeApi = "storeApi2";
        bean.method_ = APIMETHOD;
        bean.version_ = DeviceInfoUtil.getVersionName();
        bean.buildNumber_ = DeviceInfoUtil.getBuildDisplay();
        // The version code is that of packageName, not of the host app.
        bean.versionCode_ = String.valueOf(DeviceInfoUtil.getVersionCode(context, packageName));
        bean.phoneType_ = Build.MODEL;
        bean.package_ = packageName;
        bean.cmp_ = VCDIFF;
        return bean;
    }
}
