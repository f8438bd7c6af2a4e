/*
 * Starts the recharge flow through the BuoyOpenSDK singleton, using the bridge's mContext read at
 * run time.
 */
package com.huawei.gamebox.buoy.sdk.widget;

import com.huawei.gamebox.buoy.sdk.impl.BuoyOpenSDK;

final class RechargeTask implements Runnable {

    private BuoyJsObject jsObject;

    RechargeTask(BuoyJsObject jsObject) {
        this.jsObject = jsObject;
    }

    @Override
    public final void run() {
        BuoyOpenSDK.getIntance().recharge(jsObject.mContext);
    }
}
