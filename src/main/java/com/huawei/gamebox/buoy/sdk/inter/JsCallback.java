package com.huawei.gamebox.buoy.sdk.inter;

/**
 * What the page's JS objects tell the page that hosts them.
 */
public interface JsCallback {
    /**
     * Loads the given url, or reloads the current page when url is null.
     */
    void notifyResult(String url);

    /**
     * Called from the page's JS objects; the host decides how to react.
     */
    void notifyDone();

    void onChangeUserLogin();
}
