package com.huawei.gamebox.buoy.sdk.core.util;

public final class EnvironmentType {
    public static final int level;

    static {
        level = 4;
        int[] levels = {1, 2, 3, 4};
    }

    protected EnvironmentType() {
    }
}
