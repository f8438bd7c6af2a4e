/*
 * Mutable holder whose four paddings default to 9 and both steps to 5.
 */
package com.huawei.gamebox.buoy.sdk.widget;

public final class MarginConfig {
    public int leftPadding = 9;
    public int topPadding = 9;
    public int rightPadding = 9;
    public int bottomPadding = 9;
    public int stepX = 5;
    public int stepY = 5;

}
