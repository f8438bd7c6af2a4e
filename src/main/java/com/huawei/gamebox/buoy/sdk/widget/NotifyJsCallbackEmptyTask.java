/*
 * Calls notifyDone on jsObject.mJsCallBack when run executes, doing nothing if that callback is
 * null at that moment.
 */
package com.huawei.gamebox.buoy.sdk.widget;

final class NotifyJsCallbackEmptyTask implements Runnable {

    private BuoyJsObject jsObject;

    NotifyJsCallbackEmptyTask(BuoyJsObject jsObject) {
        this.jsObject = jsObject;
    }

    @Override
    public final void run() {
        if (jsObject.mJsCallBack != null) {
            jsObject.mJsCallBack.notifyDone();
        }
    }
}
