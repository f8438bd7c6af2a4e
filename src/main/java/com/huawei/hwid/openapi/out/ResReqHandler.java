package com.huawei.hwid.openapi.out;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Receives the result bundle of a request; finish hands it to onComplete on the main thread.
 */
public abstract class ResReqHandler {

    public abstract void onComplete(Bundle bundle);

    /**
     * May be called from any thread. onComplete always runs later on the main thread, never inside
     * finish itself.
     */
    public void finish(final Bundle bundle) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onComplete(bundle);
            }
        });
    }
}
