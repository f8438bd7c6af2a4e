/*
 * Stand-in for the recording app's AIDL Stub of IScreenVideoService (flattened to a top-level
 * class). It serves in-process binders only: asInterface hands back the local interface a binder
 * carries and null for any other, as there is no proxy for another process.
 */
package com.huawei.gamebox.remote.screenvideo.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Unlike an AIDL Stub, no onTransact dispatches remote calls.
 */
public abstract class ScreenVideoServiceStub extends Binder implements IScreenVideoService {

    static final String DESCRIPTOR = "com.huawei.gamebox.remote.screenvideo.aidl.IScreenVideoService";

    public ScreenVideoServiceStub() {
        attachInterface(this, DESCRIPTOR);
    }

    public static IScreenVideoService asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        if (local instanceof IScreenVideoService) {
            return (IScreenVideoService) local;
        }
        return null;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
