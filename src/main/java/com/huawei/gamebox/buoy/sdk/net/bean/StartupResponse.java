/*
 * Holds the parsed startup reply: a return code, the encrypted extra data with its IV, tab
 * definitions, a domain list, notices and optional new-version details. convertResponse2UpdateInfo
 * copies the new-version part into an UpdateInfo for update handling.
 */
package com.huawei.gamebox.buoy.sdk.net.bean;

import com.huawei.gamebox.buoy.sdk.UpdateInfo;

import java.util.HashMap;
import java.util.List;

public class StartupResponse extends StoreResponseBean {
    public static final int CPID_FAIL = 1;
    public static final int CPID_OK = 0;
    public int checkParam_;
    public String extra_;
    public String fansHttpsUrl_;
    public String hcrId_;
    public String iv_;
    public NewVersion newVersion_;
    public HashMap<String, String> noticeMap_;
    public String sign_;
    public List<TabInfo> tabInfo_;
    public long timestamp_;
    public List<DomainInfo> urlList_;
    public int isForceUpdate_ = 0;

    /**
     * The return code starts at 1 instead of the int default 0.
     */
    public StartupResponse() {
        this.rtnCode_ = 1;
    }

    /**
     * Returns null when no new version is present. The force-update flag comes from the top-level
     * isForceUpdate_, not from NewVersion.
     */
    public UpdateInfo convertResponse2UpdateInfo() {
        if (this.newVersion_ != null) {
            UpdateInfo info = new UpdateInfo();
            info.setApkSize(this.newVersion_.apkSize_);
            info.setDownUrl(this.newVersion_.downUrl_);
            info.setNewFeatures(this.newVersion_.newFeatures_);
            info.setReleaseDate(this.newVersion_.releaseDate_);
            info.setVersionCode(this.newVersion_.versionCode_);
            info.setVersionName(this.newVersion_.versionName_);
            info.setIsForceUpdate(this.isForceUpdate_);
            return info;
        }
        return null;
    }

    public static class NewVersion extends JsonBean {
        public long apkSize_;
        public String downUrl_;
        public String newFeatures_;
        public String releaseDate_;
        public int versionCode_;
        public String versionName_;
    }

    /**
     * A whitelisted page pattern, AES-encrypted with the session secret and its own iv_.
     */
    public static class DomainInfo extends JsonBean {
        public String domainName_;
        public String iv_;
    }
}
