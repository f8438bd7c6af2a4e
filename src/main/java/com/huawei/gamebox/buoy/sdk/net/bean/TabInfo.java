/*
 * Serializable description of one tab. It holds the tab's id, name, icon, detail, statistics key,
 * version code, top margin and red-point flag.
 */
package com.huawei.gamebox.buoy.sdk.net.bean;

import java.io.Serializable;

public class TabInfo extends JsonBean implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized tabs readable as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = -8691980704066257032L;
    public boolean isShowRedPoint;
    public int marginTop_;
    public String statKey_;
    public String tabDetail_;
    public String tabIcon_;
    public String tabId_;
    public String tabName_;
    public String versioncode_;

    public TabInfo() {
        this.isShowRedPoint = false;
    }

    /**
     * isShowRedPoint is not included in this text.
     */
    @Override
    public String toString() {
        return "TabInfo [tabId_=" + this.tabId_ + ", tabName_=" + this.tabName_ + ", tabDetail_=" + this.tabDetail_ + ", marginTop_=" + this.marginTop_ + ", statKey_=" + this.statKey_ + ", tabIcon_=" + this.tabIcon_ + ", versioncode_=" + this.versioncode_ + "]";
    }
}
