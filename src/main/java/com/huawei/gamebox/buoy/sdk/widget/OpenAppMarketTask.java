/*
 * Same launch as OpenAppMarketMsgTask but without a msg extra: fixed package and action, the
 * thirdId and openStr extras, and openStr logged before sending.
 */
package com.huawei.gamebox.buoy.sdk.widget;

import android.content.Intent;

import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

final class OpenAppMarketTask implements Runnable {

    private BuoyJsObject jsObject;

    private String openStr;

    OpenAppMarketTask(BuoyJsObject jsObject, String openStr) {
        this.jsObject = jsObject;
        this.openStr = openStr;
    }

    @Override
    public final void run() {

        try {
            Intent intent = new Intent("com.huawei.appmarket.ext.public");
            intent.setPackage("com.huawei.appmarket");
            intent.putExtra("thirdId", "4026620");
            DebugConfig.d("BuoyJsObject", openStr);
            intent.putExtra("openStr", openStr);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            jsObject.mContext.startActivity(intent);

        } catch (Exception e) {
            // Covers ActivityNotFoundException when no activity in the package handles the action,
            // among any other failure.
            DebugConfig.e("BuoyJsObject", "call gamebox has exception: "
                    + e.toString());
        }
    }

}
