package com.huawei.gamebox.buoy.sdk.inter;

import java.util.HashMap;

/**
 * Receives the decoded login result (keys such as loginStatus, userID, accesstoken).
 */
public interface UserInfo {
    /**
     * All values arrive as strings, loginStatus included.
     */
    void dealUserInfo(HashMap<String, String> userInfo);
}
