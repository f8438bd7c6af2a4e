/*
 * Plain holder for one menu entry. Code, intent, icon, title and url are written by setters and
 * read back by getters, with no checks.
 */
package com.huawei.gamebox.buoy.sdk.widget;

import android.content.Intent;
import android.graphics.Bitmap;

/**
 * Menu entry data.
 */
public final class FloatItemInfo {
    
    /**
     * 0 until setCode is called. Every other reference field stays null until its setter runs.
     */
    private int code;
    
    /**
     * The Intent is stored by reference, so later changes to the passed object show through
     * getIntent.
     */
    private Intent intent;
    
    /**
     * The Bitmap is held by reference as well. This entry keeps it reachable for as long as the
     * entry lives.
     */
    private Bitmap icon;
    
    private String title;
    
    private String url;
    
    private String summary = "";
    
    private boolean enabled = true;
    
    /**
     * Always empty because no setter writes it.
     */
    public final String getSummary() {
        return summary;
    }
    
    public final void setCode(int code) {
        this.code = code;
    }
    
    public final void setIntent(Intent intent) {
        this.intent = intent;
    }
    
    public final void setIcon(Bitmap icon) {
        this.icon = icon;
    }
    
    public final void setTitle(String title) {
        this.title = title;
    }
    
    public final void setUrl(String url) {
        this.url = url;
    }
    
    /**
     * Always true, because nothing assigns enabled.
     */
    public final boolean isEnabled() {
        return enabled;
    }
    
    public final Intent getIntent() {
        return intent;
    }
    
    public final String getTitle() {
        return title;
    }
    
    public final Bitmap getIcon() {
        return icon;
    }
    
    public final String getUrl() {
        return url;
    }
    
    public final int getCode() {
        return code;
    }
}
