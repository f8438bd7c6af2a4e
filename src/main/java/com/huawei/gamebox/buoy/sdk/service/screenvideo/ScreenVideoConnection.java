/*
 * Receives the result of binding the screen-recording service and writes it straight into the
 * package-private fields of the ScreenVideoManager it was built with. On connect it wraps the
 * binder and, when that gives an interface, starts the init handshake. On disconnect it clears the
 * binder and resets the bound, inited and window-state flags, so later manager calls return early.
 */
package com.huawei.gamebox.buoy.sdk.service.screenvideo;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.huawei.gamebox.buoy.sdk.service.state.WindowState;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;
import com.huawei.gamebox.remote.screenvideo.aidl.ScreenVideoServiceStub;

final class ScreenVideoConnection
    implements ServiceConnection
{

  private ScreenVideoManager manager;

  ScreenVideoConnection(ScreenVideoManager manager)
  {
    this.manager = manager;
  }

  @Override
  public final void onServiceConnected(ComponentName name, IBinder service)
  {
    DebugConfig.d(ScreenVideoManager.TAG, "ScreenVideoService.onServiceConnected()...");
    manager.screenService = ScreenVideoServiceStub.asInterface(service);
    // When the wrap gives null, only the bound flag is cleared and no init is sent.
    if (manager.screenService == null)
    {
      manager.isBound = false;
    }
    else {
      manager.registerCallback();
    }
  }

  @Override
  public final void onServiceDisconnected(ComponentName name)
  {
    DebugConfig.d(ScreenVideoManager.TAG, "ScreenVideoService.onServiceDisconnected()...");
    // With isInited false, start and stop return -1 until a new init result arrives. STOPPED lets
    // startVideo run again after that.
    manager.screenService = null;
    manager.isBound = false;
    manager.isInited = false;
    manager.state = WindowState.STOPPED;
  }

}
