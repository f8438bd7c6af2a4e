/*
 * Client-side controller for a remote screen-recording service reached over AIDL. init binds the
 * service, and the connection object then calls registerCallback. That sends init with a callback
 * whose onInitResult sets isInited and forwards the code to the listener. startVideo and stopVideo
 * move the state field between STOPPED and STARTED only when the service returns 0, and terminate
 * stops, resumes and unbinds. The connection and callback objects write the package-private fields
 * directly, so those fields are state shared by all three classes.
 */
package com.huawei.gamebox.buoy.sdk.service.screenvideo;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;

import com.huawei.gamebox.buoy.sdk.common.DefinitionLevel;
import com.huawei.gamebox.buoy.sdk.core.util.ConstantsHolder;
import com.huawei.gamebox.buoy.sdk.service.state.WindowState;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;
import com.huawei.gamebox.remote.screenvideo.aidl.IScreenVideoCallback;
import com.huawei.gamebox.remote.screenvideo.aidl.IScreenVideoService;

public class ScreenVideoManager {

  /**
   * Volatile so the double-checked lock in getInstance publishes a fully built manager.
   */
  private static volatile ScreenVideoManager instance;
  static final String TAG = ScreenVideoManager.class.getSimpleName();

  /**
   * Set by the init result (true only for code 0) and cleared by a disconnect and by terminate.
   * Start and stop return -1 while it is false.
   */
  boolean isInited = false;

  boolean isBound;

  /**
   * startVideo sets STARTED on success; stopVideo on success and a disconnect set STOPPED.
   */
  int state = WindowState.STOPPED;

  private Context appContext;

  /**
   * Built once per manager, so every init call reuses the same callback and connection objects.
   */
  private IScreenVideoCallback serviceCallback = new ServiceCallback(this);

  private ServiceConnection serviceConnection = new ScreenVideoConnection(this);

  IScreenVideoService screenService;

  ScreenVideoListener listener;

  public static ScreenVideoManager getInstance() {
    if (instance == null) {
      synchronized (ScreenVideoManager.class) {
        if (instance == null) {
          instance = new ScreenVideoManager();
        }
      }
    }
    return instance;
  }

  /**
   * Used for init results, success included, as well as for failures. It is dropped when no
   * listener is set, so setListener must come before init for the caller to see the outcome.
   */
  void notifyError(int code, String message) {
    if (listener != null) {
      listener.onInitResult(code, message);
    }
  }

  /**
   * Runs once a binder is available. The init result arrives later through onInitResult.
   * Exceptions are reported to the listener as -1 and leave isInited as it was.
   */
  final void registerCallback() {
    // Both callers reach this point only with a binder in hand: the connection after a non-null
    // wrap, and init when screenService is set.
    try {
      screenService
          .init(ConstantsHolder.initialized, serviceCallback);
    } catch (RemoteException e) {
      DebugConfig.e(TAG, "remote call error:", e);
      notifyError(-1, null);
    } catch (Exception e) {
      DebugConfig.e(TAG, "init AIDL service exception:", e);
      notifyError(-1, null);
    }
  }

  /**
   * Returns the service's code, or -1 when there is no binder or the remote call throws. A
   * non-zero code is only logged.
   */
  private int resumeVideo() {
    int ret = -1;
    if (null != screenService) {
      try {
        ret = screenService.resume();
      } catch (RemoteException e) {
        DebugConfig.e(TAG, "remote call error:", e);
      }
      if (ret != 0) {
        DebugConfig.w(TAG, "resume video inited, with error code:" + ret);
      }
    }
    return ret;
  }


  /**
   * start video
   */
  public final int startVideo(DefinitionLevel definition, String soPath) {
    // Returns -1 with no remote call unless the service is inited and state is STOPPED. Otherwise
    // it returns the service's code, keeping -1 if the call throws. For example, a second start
    // after a successful one returns -1 because state is STARTED. definition must be non-null.
    DebugConfig.i(TAG, "start video");
    int res = -1;
    if (!isInited) {
      DebugConfig.d(TAG, "start video failed, due to service not inited or inited failed");
      return res;
    }
    if (state != WindowState.STOPPED) {
      DebugConfig.w(TAG, "start video failed, due to video has started");
      return res;
    }
    try {
      res = screenService.start(definition.getLevel(), soPath);
    } catch (RemoteException e) {
      DebugConfig.e(TAG, "remote call error:", e);
    }
    if (res != 0) {
      DebugConfig.w(TAG, "start video failed, with error code:" + res);
    } else {
      state = WindowState.STARTED;
      DebugConfig.i(TAG, "start video successful");
    }
    return res;
  }


  /**
   * Returns null when there is no binder or the remote call throws.
   */
  public final String getErrorMsg(int errorCode) {
    String errorMessage = null;
    if (null != screenService) {
      try {
        errorMessage = screenService.getErrorMsg(errorCode);
      } catch (RemoteException e) {
        DebugConfig.e(TAG, "getErrorMsg, remote call error:", e);
      }
    }
    return errorMessage;
  }

  /**
   * 初始化录屏服务
   */
  public final void init(Context context) {
    // A null context is reported to the listener as -1 and nothing is bound.
    DebugConfig.d(TAG, "begin init screen video service");
    if (null == context) {
      DebugConfig.e(TAG, "context cannot be null");
      notifyError(-1, null);
      return;
    }
    // The application context is kept so terminate can later unbind through the same context that
    // bound.
    appContext = context.getApplicationContext();
    boolean bound = false;
    // Binds only when not bound or no binder has arrived yet. With a live binder it re-sends init
    // directly, and the result still comes through onInitResult. A true from bindService means
    // only that the request was accepted; the binder arrives later through the connection.
    if (!isBound || null == screenService) {
      Intent intent = new Intent("com.huawei.appmarket.SCREEN_RECORD_SERVICE");
      intent.setPackage("com.huawei.gamebox");
      bound = appContext.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
      isBound = bound;
    } else {
      registerCallback();
      bound = isBound;
    }
    // A failed bind is reported at once as -1, while success is reported only later by the init
    // result.
    if (!bound) {
      DebugConfig.e(TAG, "init screen video service failed, caused by binding service failed");
      isInited = false;
      notifyError(-1, null);
    }
  }


  public final void setListener(ScreenVideoListener listener) {
    this.listener = listener;
  }


  public final int getState() {
    return state;
  }


  /**
   * Returns false when not inited, after unbinding a service that is bound. Recording is stopped
   * and resumeVideo called while the binder is still live, and only then is the service unbound.
   */
  public final boolean terminate() {
    DebugConfig.i(TAG, "terminate screen video service");
    if (!isInited) {
      DebugConfig.d(TAG, "terminate video failed, due to service not inited or inited failed");
      if (isBound) {
        // isBound becomes true only inside init after appContext is stored, so appContext is set
        // whenever this unbind runs.
        appContext.unbindService(serviceConnection);
      }
      isBound = false;
      return false;
    }
    if (state == WindowState.STARTED || state == WindowState.PAUSED) {
      stopVideo();
    }
    resumeVideo();
    if (isBound) {
      appContext.unbindService(serviceConnection);
    }
    isBound = false;
    // With both flags cleared, a later init binds afresh instead of reusing the old binder.
    isInited = false;
    DebugConfig.i(TAG, "terminate screen video service end");
    return true;
  }


  /**
   * Returns -1 when not inited or when state is neither STARTED nor PAUSED. Otherwise it returns
   * the service's stop code, keeping -1 if the call throws. Only 0 resets state to STOPPED.
   */
  public final int stopVideo() {
    DebugConfig.d(TAG, "stop video");
    int ret = -1;
    if (!isInited) {
      return ret;
    }
    if (state == WindowState.STARTED || state == WindowState.PAUSED) {
      try {
        ret = screenService.stop();
      } catch (RemoteException e) {
        DebugConfig.e(TAG, "remote call error:", e);
      }
      if (ret != 0) {
        DebugConfig.e(TAG, "stop video failed, with error code:" + ret);
      } else {
        state = WindowState.STOPPED;
        DebugConfig.i(TAG, "stop video successful");
      }
    } else {
      DebugConfig.w(TAG, "stop video failed, due to video not stated or paused");
    }
    return ret;
  }
}
