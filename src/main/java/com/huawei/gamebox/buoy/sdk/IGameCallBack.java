package com.huawei.gamebox.buoy.sdk;

/**
 * The game's callback for init, update, show/hide and destroy results of the buoy SDK.
 */
public interface IGameCallBack {

    void onUpdateCheckFinished(UpdateInfo result);

    /**
     * result is the update info of the startup response, or null when the init failed.
     */
    void onInitFinished(UpdateInfo result);

    void onDestoryed();

    void onInitStarted();

    void onInitSuccessed();

    void onInitFailed(int errorCode);

    void onHidenSuccessed();

    void onHidenFailed(int errorCode);

    void onShowSuccssed();

    void onShowFailed(int errorCode);

    void onUpdateError(int errorCode);

    void onValidFail();
}
