package com.huawei.gamebox.buoy.sdk.service.icon;

/**
 * Process-wide holder that the tab icons are loaded under.
 */
public final class IconManager {
    private static IconManager instance;

    /**
     * Synchronized so that threads racing on first use still share one instance.
     */
    public static synchronized IconManager getInstance() {
        if (instance == null) {
            instance = new IconManager();
        }
        return instance;
    }
}
