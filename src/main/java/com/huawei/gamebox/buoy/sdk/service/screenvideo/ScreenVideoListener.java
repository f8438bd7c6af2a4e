package com.huawei.gamebox.buoy.sdk.service.screenvideo;

/**
 * Told what the recording service reports: the init result (0 = ready; also -1 for local
 * failures) and its request for screen capture consent.
 */
public interface ScreenVideoListener {

    /**
     * Any code other than 0 means the service is not ready; desc describes the result.
     */
    void onInitResult(int code, String desc);

    void onMediaProjection();
}
