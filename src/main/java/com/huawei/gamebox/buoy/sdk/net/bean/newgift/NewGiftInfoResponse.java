/*
 * Holds the reply's per-tab flags, each entry pairing a tab id with its red-point value.
 */
package com.huawei.gamebox.buoy.sdk.net.bean.newgift;

import com.huawei.gamebox.buoy.sdk.net.bean.JsonBean;
import com.huawei.gamebox.buoy.sdk.net.bean.StoreResponseBean;

import java.util.List;

/**
 * Reply to NewGiftInfoRequest: which tabs have news (isRed_ 1).
 */
public class NewGiftInfoResponse extends StoreResponseBean {
    public List<TabInfoExt> tabInfoExt_;

    public static class TabInfoExt extends JsonBean {
        /**
         * Names the tab that isRed_ applies to.
         */
        public String tabId_;
        public int isRed_;
    }
}
