/*
 * A single no-argument action, run by one of the update dialog's buttons.
 */
package com.huawei.gamebox.buoy.sdk.widget;

public interface UpdateCallback {
    
    void onUpdateAction();
}
