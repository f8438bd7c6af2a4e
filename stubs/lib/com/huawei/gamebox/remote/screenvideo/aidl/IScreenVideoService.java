/*
 * Stand-in for the recording app's binder interface (its AIDL IScreenVideoService), with only the
 * calls the buoy SDK makes. Return codes: 0 = OK, anything else an error code for getErrorMsg.
 */
package com.huawei.gamebox.remote.screenvideo.aidl;

import android.os.IInterface;
import android.os.RemoteException;

public interface IScreenVideoService extends IInterface {

    void init(boolean initialized, IScreenVideoCallback callback) throws RemoteException;

    int start(int level, String soPath) throws RemoteException;

    int stop() throws RemoteException;

    int resume() throws RemoteException;

    String getErrorMsg(int code) throws RemoteException;
}
