/*
 * Receives calls from the remote service and relays them to the manager's listener. The init
 * result sets the manager's isInited flag (true only for code 0) before the code and description
 * are forwarded, so a listener reacting to the result already sees the new flag.
 */
package com.huawei.gamebox.buoy.sdk.service.screenvideo;

import android.os.RemoteException;

import com.huawei.gamebox.buoy.sdk.util.DebugConfig;
import com.huawei.gamebox.remote.screenvideo.aidl.ScreenVideoCallbackStub;

final class ServiceCallback
    extends ScreenVideoCallbackStub
{

  private ScreenVideoManager manager;

  ServiceCallback(ScreenVideoManager manager)
  {
    this.manager = manager;
  }

  @Override
  public final void onMediaProjection()
      throws RemoteException
  {
    DebugConfig.d(ScreenVideoManager.TAG, "enter onMediaProjection");
    if (manager.listener != null) {
      manager.listener.onMediaProjection();
    }
  }

  @Override
  public final void onInitResult(int code, String desc)
      throws RemoteException
  {
    DebugConfig.d(ScreenVideoManager.TAG, "the result of init the service:" + code);
    manager.isInited = false;
    if (code == 0) {
      manager.isInited = true;
    }
    manager.notifyError(code, desc);
  }

}
