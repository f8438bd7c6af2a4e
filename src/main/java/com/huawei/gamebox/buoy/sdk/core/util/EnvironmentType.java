/*
 * Supplies the fixed level 4 that ConstantsHolder uses to pick its row of server addresses.
 */
package com.huawei.gamebox.buoy.sdk.core.util;

public final class EnvironmentType {
    public static final int level;

    static {
        level = 4;
    }

    protected EnvironmentType() {
    }
}
