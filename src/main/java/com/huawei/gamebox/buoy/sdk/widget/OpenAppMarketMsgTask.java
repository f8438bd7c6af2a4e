/*
 * Starts an activity in a fixed package with a fixed custom action, passing openStr and msg as
 * extras along with a fixed thirdId, and logs any exception instead of letting it leave run.
 */
package com.huawei.gamebox.buoy.sdk.widget;

import android.content.Intent;

import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

final class OpenAppMarketMsgTask implements Runnable {

    private BuoyJsObject jsObject;

    private String openStr;

    private String msg;

    OpenAppMarketMsgTask(BuoyJsObject jsObject, String openStr, String msg) {
        this.jsObject = jsObject;
        this.openStr = openStr;
        this.msg = msg;
    }

    @Override
    public final void run() {

        try {

            Intent intent = new Intent("com.huawei.appmarket.ext.public");
            intent.setPackage("com.huawei.appmarket");
            intent.putExtra("thirdId", "4026620");
            intent.putExtra("openStr", openStr);
            intent.putExtra("msg", msg);
            // Needed because mContext may not be an Activity, and starting an activity from
            // another context requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            jsObject.mContext.startActivity(intent);

        } catch (Exception e) {
            DebugConfig.e("BuoyJsObject", "call gamebox has exception: "
                    + e.toString());
        }
    }
}
