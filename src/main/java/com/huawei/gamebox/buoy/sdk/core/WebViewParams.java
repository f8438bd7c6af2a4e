package com.huawei.gamebox.buoy.sdk.core;

import com.huawei.gamebox.buoy.sdk.net.bean.JsonBean;

/**
 * The parameters UrlSigner adds to a tab page's url; encodeValues writes them as "k=v&...".
 */
public class WebViewParams extends JsonBean {
    /**
     * Each field travels under its name without the '_', e.g. cpId_ as cpId; null fields are left
     * out.
     */
    public String sign_;
    public String cpId_;
    public String hcrId_;
    public String packageName_;
    public String appId_;
    public String accessToken_;
    public String ts_;
    public String terminalType_;
    public String deviceID_;
    public String sdkVersionCode_;
    public String sdkVersionName_;
}
