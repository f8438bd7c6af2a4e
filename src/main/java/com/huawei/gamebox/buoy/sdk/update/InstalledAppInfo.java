/*
 * Carries the installed app's version code, package name, title and check url into
 * SelfUpdateManager.
 */
package com.huawei.gamebox.buoy.sdk.update;

public final class InstalledAppInfo
{
    /**
     * Compared with the server's version code in UpdateCheckHandler, where a higher server code
     * triggers a download; it is 0 until set.
     */
    private int versionCode;
    private String packageName;
    private String title;
    /**
     * Passed to HwSelfUpdateUtility.setCheckUrl only in mode 0.
     */
    private String checkUrl;
    
    public final int getVersionCode()
    {
        return this.versionCode;
    }
    
    public final void setVersionCode(int versionCode)
    {
        this.versionCode = versionCode;
    }
    
    public final void setPackageName(String packageName)
    {
        this.packageName = packageName;
    }
    
    public final String getPackageName()
    {
        return this.packageName;
    }
    
    public final void setTitle(String title)
    {
        this.title = title;
    }
    
    public final String getTitle()
    {
        return this.title;
    }
    
    public final void setCheckUrl(String checkUrl)
    {
        this.checkUrl = checkUrl;
    }
    
    public final String getCheckUrl()
    {
        return this.checkUrl;
    }
}
