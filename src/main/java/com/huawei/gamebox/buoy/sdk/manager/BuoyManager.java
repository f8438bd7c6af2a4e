package com.huawei.gamebox.buoy.sdk.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.huawei.gamebox.buoy.sdk.common.DefinitionLevel;
import com.huawei.gamebox.buoy.sdk.core.FloatWindowManager;
import com.huawei.gamebox.buoy.sdk.core.util.ResourceUtil;
import com.huawei.gamebox.buoy.sdk.service.DeviceSessionStore;
import com.huawei.gamebox.buoy.sdk.service.screenvideo.ScreenVideoListener;
import com.huawei.gamebox.buoy.sdk.service.screenvideo.ScreenVideoManager;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

/**
 * Drives screen recording for the buoy: binds and inits the recording service, starts recording
 * once init succeeds, and swaps the float icon for the recording indicator. The buoy icon stays
 * hidden from a successful start until stopRecord.
 */
public final class BuoyManager implements ScreenVideoListener {

    private static final String TAG = BuoyManager.class.getSimpleName();

    private static BuoyManager instance;

    private Context context;

    private String soPath;

    private DefinitionLevel definition;

    private boolean buoyHidden = false;

    /**
     * Bound to the main looper, so posted work runs on the UI thread whatever thread posts it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized BuoyManager getInstance() {
        if (instance == null) {
            instance = new BuoyManager();
        }
        return instance;
    }

    /**
     * The saved definition, or null when none has been chosen yet.
     */
    public static DefinitionLevel getDefinition(Context context) {
        // -1 is read when nothing is saved, and fromLevel turns it into null.
        return DefinitionLevel.fromLevel(DeviceSessionStore.getInstance(context).getVideoDefinition(-1));
    }

    public static void saveDefinition(Context context, DefinitionLevel definition) {
        // definition must not be null; its level is what gets stored.
        DeviceSessionStore.getInstance(context).setVideoDefinition(definition.getLevel());
    }

    /**
     * Binds and inits the service; recording starts when its init result arrives.
     */
    public void startRecord(Context context, String soPath) {
        DebugConfig.i(TAG, "start record");
        this.context = context;
        this.soPath = soPath;
        // A definition already picked in this process wins over the stored one; both may be
        // absent.
        if (definition == null) {
            definition = getDefinition(context);
        }
        // The listener is set before init so that the init result cannot arrive unheard.
        ScreenVideoManager.getInstance().setListener(this);
        ScreenVideoManager.getInstance().init(context);
    }

    /**
     * Applies the definition picked in the dialog and starts recording with it.
     */
    public void setDefinition(Context context, DefinitionLevel definition) {
        this.definition = definition;
        // Reuses the soPath of the last startRecord; it is null if none has run yet.
        startRecord(context, soPath);
    }

    public void stopRecord() {
        DebugConfig.i(TAG, "stop record");
        ScreenVideoManager.getInstance().stopVideo();
        // Only the flag is cleared; the float icon is not shown again here.
        buoyHidden = false;
    }

    public int getState() {
        return ScreenVideoManager.getInstance().getState();
    }

    public boolean isBuoyHidden() {
        return buoyHidden;
    }

    /**
     * Stops any recording and unbinds the service.
     */
    public void release() {
        ScreenVideoManager.getInstance().terminate();
        // Same flag reset as stopRecord, so isBuoyHidden is false after a release.
        buoyHidden = false;
    }

    @Override
    public void onInitResult(final int code, String desc) {
        DebugConfig.d(TAG, "record service init result:" + code + " " + desc);
        // The service may answer on a binder thread; toasts and windows belong on the main thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (code != 0) {
                    showError(code);
                    return;
                }
                // definition is null when nothing was saved and setDefinition never ran.
                int res = ScreenVideoManager.getInstance().startVideo(definition, soPath);
                if (res != 0) {
                    showError(res);
                    return;
                }
                // Set only after a successful start, which is why showError leaves it alone.
                buoyHidden = true;
                FloatWindowManager.showSVidWindow(context);
            }
        });
    }

    @Override
    public void onMediaProjection() {
        DebugConfig.d(TAG, "record service asks for screen capture");
    }

    /**
     * Toasts the service's message for the code (the local one when no service is bound) and
     * brings the float icon back.
     */
    private void showError(int code) {
        String msg = ScreenVideoManager.getInstance().getErrorMsg(code);
        // No message from the service for this code: fall back to the local string.
        if (msg == null) {
            msg = context.getString(ResourceUtil.getStringResource(context, "buoy_init_record_service"));
        }
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        // The float icon returns after any failure, so a failed start never leaves the buoy
        // hidden.
        FloatWindowManager.showFloatWindow(context);
    }
}
