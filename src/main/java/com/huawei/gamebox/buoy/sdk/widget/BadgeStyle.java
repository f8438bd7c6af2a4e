package com.huawei.gamebox.buoy.sdk.widget;

/**
 * Size and margins of the float icon's red dot, in dp, and its text size in sp.
 */
final class BadgeStyle {
    /**
     * The defaults give an 8 by 8 dp dot with no margins and 8 sp text.
     */
    int width = 8;
    int height = 8;
    int leftMargin = 0;
    int rightMargin = 0;
    int topMargin = 0;
    float textSize = 8.0F;
}
