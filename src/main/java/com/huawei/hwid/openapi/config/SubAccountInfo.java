/*
 * Serializable holder for one game account. Its fields are set one by one from server replies; the
 * name is read through getName and written through setUserName.
 */
package com.huawei.hwid.openapi.config;

import java.io.Serializable;

/**
 * One game account of the owner: user id, name and last login time (yyyy-MM-dd'T'HH:mm:ssZZ).
 */
public class SubAccountInfo implements Serializable {

    /**
     * A fixed value keeps serialized instances readable as long as the fields stay the same.
     */
    private static final long serialVersionUID = 1L;

    private String userId;

    private String userName;

    /**
     * Kept as the server sent it; AccountListAdapter formats it through formatRelativeTime.
     */
    private String loginTime;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(String loginTime) {
        this.loginTime = loginTime;
    }
}
