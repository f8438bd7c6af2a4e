package com.huawei.hwid.openapi.quicklogin.config;

/**
 * The server rows of QuickLoginConfig and ServerUrls, in row order.
 */
public enum ServerEnvironment {
    /**
     * Declaration order matches the row order, so reordering the values changes which row each one
     * names.
     */
    Online, Dev, Test
}
