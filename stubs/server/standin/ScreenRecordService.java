/*
 * Stand-in for the recording app's screen record service (action
 * com.huawei.appmarket.SCREEN_RECORD_SERVICE in package com.huawei.gamebox), for tests: a Service
 * whose binder answers init, start, stop, resume and getErrorMsg from its own state. It records
 * nothing; it keeps what a recording would be (the level asked for) and the finished ones.
 * Screen capture is allowed and storage is free unless a test's own call says otherwise.
 */
package standin;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.huawei.gamebox.remote.screenvideo.aidl.IScreenVideoCallback;
import com.huawei.gamebox.remote.screenvideo.aidl.ScreenVideoServiceStub;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

public class ScreenRecordService extends Service {

    public static final String ACTION = "com.huawei.appmarket.SCREEN_RECORD_SERVICE";

    public static final int ERR_CAPTURE_REFUSED = 1;
    public static final int ERR_NO_STORAGE = 2;
    public static final int ERR_BAD_LEVEL = 3;
    public static final int ERR_BUSY = 4;
    public static final int ERR_NOT_RECORDING = 5;

    private boolean captureAllowed = true;
    private boolean storageFree = true;
    private IScreenVideoCallback client;
    private int recordingLevel = -1;
    private final List<Integer> finished = new ArrayList<Integer>();

    private final ScreenVideoServiceStub binder = new ScreenVideoServiceStub() {
        @Override
        public void init(boolean initialized, IScreenVideoCallback callback) throws RemoteException {
            client = callback;
            int code = captureAllowed ? 0 : ERR_CAPTURE_REFUSED;
            callback.onInitResult(code, code == 0 ? null : getErrorMsg(code));
        }

        @Override
        public int start(int level, String soPath) {
            if (client == null || !captureAllowed) {
                return ERR_CAPTURE_REFUSED;
            }
            if (recordingLevel != -1) {
                return ERR_BUSY;
            }
            if (level != 0 && level != 1) {
                return ERR_BAD_LEVEL;
            }
            if (!storageFree) {
                return ERR_NO_STORAGE;
            }
            recordingLevel = level;
            return 0;
        }

        @Override
        public int stop() {
            if (recordingLevel == -1) {
                return ERR_NOT_RECORDING;
            }
            finished.add(recordingLevel);
            recordingLevel = -1;
            return 0;
        }

        @Override
        public int resume() {
            return 0;
        }

        @Override
        public String getErrorMsg(int code) {
            switch (code) {
            case ERR_CAPTURE_REFUSED:
                return "Screen capture was not allowed";
            case ERR_NO_STORAGE:
                return "Not enough storage to record";
            case ERR_BAD_LEVEL:
                return "Unknown definition";
            case ERR_BUSY:
                return "A recording is already running";
            case ERR_NOT_RECORDING:
                return "Nothing is being recorded";
            default:
                return "Recording error " + code;
            }
        }
    };

    /**
     * Creates the service and registers its binder with Robolectric for the intent the SDK binds.
     */
    public static ScreenRecordService install(Application app) {
        ScreenRecordService service = Robolectric.setupService(ScreenRecordService.class);
        Intent intent = new Intent(ACTION).setPackage("com.huawei.gamebox");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName("com.huawei.gamebox", ScreenRecordService.class.getName()), service.onBind(intent));
        return service;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public void setCaptureAllowed(boolean allowed) {
        captureAllowed = allowed;
    }

    public void setStorageFree(boolean free) {
        storageFree = free;
    }

    /** The level being recorded, or -1. */
    public int getRecordingLevel() {
        return recordingLevel;
    }

    /** The levels of the recordings stopped so far. */
    public List<Integer> getFinished() {
        return finished;
    }
}
