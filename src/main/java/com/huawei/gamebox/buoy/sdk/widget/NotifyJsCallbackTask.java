/*
 * Reports a null result through jsObject.mJsCallBack.notifyResult when run executes; nothing
 * happens if the callback is null then.
 */
package com.huawei.gamebox.buoy.sdk.widget;

final class NotifyJsCallbackTask implements Runnable {

    private BuoyJsObject jsObject;

    NotifyJsCallbackTask(BuoyJsObject jsObject) {
        this.jsObject = jsObject;
    }

    @Override
    public final void run() {
        if (jsObject.mJsCallBack != null) {
            jsObject.mJsCallBack.notifyResult(null);
        }
    }

}
