package com.huawei.hwid.openapi.out;

/**
 * Receives the login result as a JSON string (encrypted with HwIDSecret for the login proxy, plain
 * for asyncLogin).
 */
public interface IHwIDCallBack {
    /**
     * Called with the login result as JSON text.
     */
    void onUserInfo(String userInfo);
}
