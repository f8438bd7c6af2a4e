package com.huawei.gamebox.buoy.sdk.inter;

import android.view.View;

/**
 * Told when a tab icon of the buoy is clicked; the view carries the tab id as its tag.
 */
public interface FloatViewListener {
    /**
     * The tab id is read from view.getTag() on each click.
     */
    void onTabClick(View view);
}
