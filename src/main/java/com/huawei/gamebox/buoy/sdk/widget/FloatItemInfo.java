package com.huawei.gamebox.buoy.sdk.widget;

import android.content.Intent;
import android.graphics.Bitmap;

/**
 * Menu entry data. Field names do not match their accessors: enabled holds the icon and summary
 * holds the title.
 */
public final class FloatItemInfo {
    
    private int code;
    
    private Intent intent;
    
    private Bitmap enabled;
    
    private String summary;
    
    private String url;
    
    private String summary2 = "";
    
    private boolean enabled2 = true;
    
    /**
     * Returns summary2, which is always empty because no setter writes it.
     */
    public final String getSummary() {
        return summary2;
    }
    
    public final void setCode(int code) {
        this.code = code;
    }
    
    public final void setIntent(Intent intent) {
        this.intent = intent;
    }
    
    public final void setIcon(Bitmap icon) {
        this.enabled = icon;
    }
    
    public final void setTitle(String title) {
        this.summary = title;
    }
    
    public final void setUrl(String url) {
        this.url = url;
    }
    
    /**
     * Always true, because nothing assigns enabled2.
     */
    public final boolean isEnabled() {
        return enabled2;
    }
    
    public final Intent getIntent() {
        return intent;
    }
    
    public final String getTitle() {
        return summary;
    }
    
    public final Bitmap getIcon() {
        return enabled;
    }
    
    public final String getUrl() {
        return url;
    }
    
    public final int getCode() {
        return code;
    }
}
