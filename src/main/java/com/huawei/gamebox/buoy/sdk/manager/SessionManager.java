package com.huawei.gamebox.buoy.sdk.manager;

/**
 * Per-process buoy session state: the overlay window type, whether the gift request was sent in
 * this session, and whether the user is logged in.
 */
public final class SessionManager {

    private static SessionManager instance;

    /**
     * "TYPE_PHONE" or "TYPE_APPLICATION"; FloatWindowManager builds its layout params from it.
     */
    private String windowType = "TYPE_APPLICATION";

    /**
     * Process-wide: a new process starts at false, so within one process the request goes once
     * unless it is reset.
     */
    private boolean giftRequested = false;

    private boolean loginState = false;

    public static synchronized SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    public void setShowType(String showType) {
        // Stored as given, without checking that it is one of the two window types.
        this.windowType = showType;
    }

    public String getWindowType() {
        return windowType;
    }

    public void setGiftRequested(boolean requested) {
        this.giftRequested = requested;
    }

    public boolean isGiftRequested() {
        return giftRequested;
    }

    public void setLoginState(boolean loginState) {
        this.loginState = loginState;
    }
}
