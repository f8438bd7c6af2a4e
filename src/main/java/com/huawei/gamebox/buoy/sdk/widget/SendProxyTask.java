/*
 * Calls send on the proxy and catches any exception, logging it under the BuoyJsObject tag, so a
 * failed send does not escape run.
 */
package com.huawei.gamebox.buoy.sdk.widget;

import com.huawei.gamebox.buoy.sdk.service.ExtPublicProxy;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

final class SendProxyTask implements Runnable {

    private ExtPublicProxy proxy;

    SendProxyTask(ExtPublicProxy proxy) {
        this.proxy = proxy;
    }

    @Override
    public final void run() {

        try {
            proxy.send();
        } catch (Exception e) {
            DebugConfig.e("BuoyJsObject", "call gamebox has exception: "
                    + e.toString());
        }
    }
}
