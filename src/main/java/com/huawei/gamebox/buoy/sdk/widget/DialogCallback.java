/*
 * A single no-argument callback, run when its action happens.
 */
package com.huawei.gamebox.buoy.sdk.widget;

public interface DialogCallback {
    
    void onAction();
}
