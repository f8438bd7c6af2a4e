package com.huawei.gamebox.buoy.sdk.update.check;

/**
 * Result of an update check: a newer version at url, or none (also after a failed check).
 */
public interface UpdateCallback
{
    /**
     * isNeedUpdate false means there is no newer version, and url then need not be used.
     */
    void onCheckResult(boolean isNeedUpdate, String url);
    
    void onNoUpdate();
}
