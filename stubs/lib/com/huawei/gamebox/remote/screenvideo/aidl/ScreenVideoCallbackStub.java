/*
 * Stand-in for the recording app's AIDL Stub of IScreenVideoCallback (flattened to a top-level
 * class): the binder the buoy SDK hands to the service's init, used in-process.
 */
package com.huawei.gamebox.remote.screenvideo.aidl;

import android.os.Binder;
import android.os.IBinder;

/**
 * Unlike AIDL, no onTransact dispatches calls.
 */
public abstract class ScreenVideoCallbackStub extends Binder implements IScreenVideoCallback {

    static final String DESCRIPTOR = "com.huawei.gamebox.remote.screenvideo.aidl.IScreenVideoCallback";

    public ScreenVideoCallbackStub() {
        attachInterface(this, DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
