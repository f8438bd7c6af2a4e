/*
 * Receives a dialog's confirm and cancel actions, each with the view that was clicked.
 */
package com.huawei.gamebox.buoy.sdk.widget;

import android.view.View;

public interface DialogActionListener {
    
    void performConfirm(View v);
    
    void performCancel(View v);
}
