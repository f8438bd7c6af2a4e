/*
 * A mutable bean for a new version that is filled through setters. Only the size, download URL,
 * features and force flag have getters. The release date, version code and version name can be set
 * but are read only through toString.
 */
package com.huawei.gamebox.buoy.sdk;

/**
 * The new version announced by the startup reply (StartupResponse.convertResponse2UpdateInfo).
 */
public class UpdateInfo {
    private long apkSize;
    private String downUrl;
    private String newFeatures;
    private String releaseDate;
    private int versionCode;
    private String versionName;
    /**
     * isForceUpdate is an int flag that defaults to 0 until it is set.
     */
    private int isForceUpdate;

    public long getApkSize() {
        return apkSize;
    }

    public void setApkSize(long apkSize) {
        this.apkSize = apkSize;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public String getNewFeatures() {
        return newFeatures;
    }

    public void setNewFeatures(String newFeatures) {
        this.newFeatures = newFeatures;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getIsForceUpdate() {
        return isForceUpdate;
    }

    public void setIsForceUpdate(int isForceUpdate) {
        this.isForceUpdate = isForceUpdate;
    }

    @Override
    public String toString() {
        // All seven fields are printed, with unset strings shown as "null". For example, apkSize
        // 1024 and versionCode 3 with nothing else set give "UpdateInfo [apkSize=1024,
        // downUrl=null, newFeatures=null, releaseDate=null, versionCode=3, versionName=null,
        // isForceUpdate=0]".
        return "UpdateInfo [apkSize=" + apkSize + ", downUrl=" + downUrl + ", newFeatures=" + newFeatures
                + ", releaseDate=" + releaseDate + ", versionCode=" + versionCode + ", versionName="
                + versionName + ", isForceUpdate=" + isForceUpdate + "]";
    }
}
