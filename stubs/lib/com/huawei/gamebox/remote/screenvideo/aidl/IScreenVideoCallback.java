/*
 * Stand-in for the recording app's callback interface (its AIDL IScreenVideoCallback), with only
 * the calls its service makes back into the buoy SDK.
 */
package com.huawei.gamebox.remote.screenvideo.aidl;

import android.os.IInterface;
import android.os.RemoteException;

public interface IScreenVideoCallback extends IInterface {

    void onMediaProjection() throws RemoteException;

    void onInitResult(int code, String desc) throws RemoteException;
}
