/*
 * A plain holder made only of public String fields, with no behaviour. Fields that are never set
 * stay null, and version codes are kept as text rather than numbers.
 */
package com.huawei.android.selfupdate.pojo;

/**
 * The device and component data sent with a version check.
 */
public class AppTransitionInfo {
    public String FINGERPRINT;

    public String DEVICE_NAME;

    public String FIRMWARE_VERSION;

    public String IMEI;

    public String IMSI;

    public String LANGUAGE;

    public String OS;

    public String CUSTOM_C_VERSION;

    public String CUSTOM_D_VERSION;

    public String HOTA_VERSION;

    public String PACKAGE_NAME;

    public String PACKAGE_VERSION_CODE;

    public String PACKAGE_VERSION_NAME;

    public String SIGNATRUE;
}
