/*
 * Delivers the stored message to jsObject.mJsCallBack through notifyResult, skipping delivery if
 * that callback is null when run executes rather than when the task was made.
 */
package com.huawei.gamebox.buoy.sdk.widget;

final class FansCallbackTask implements Runnable {

    private FansJsObject jsObject;
    private String message;

    FansCallbackTask(FansJsObject jsObject, String message) {
        this.jsObject = jsObject;
        this.message = message;
    }

    @Override
    public final void run() {
        if (jsObject.mJsCallBack != null) {
            jsObject.mJsCallBack.notifyResult(message);
        }
    }
}
