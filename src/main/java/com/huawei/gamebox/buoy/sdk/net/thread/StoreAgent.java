package com.huawei.gamebox.buoy.sdk.net.thread;

import android.content.Context;

import com.huawei.gamebox.buoy.sdk.net.bean.StoreRequestBean;
import com.huawei.gamebox.buoy.sdk.net.bean.StoreResponseBean;
import com.huawei.gamebox.buoy.sdk.net.inter.IStoreCallBack;

/**
 * The synchronous form of StoreTask, for callers already on a worker thread: prePostResult and
 * notifyResult both run on the calling thread before invokeStore returns.
 */
public final class StoreAgent {
    public static void invokeStore(StoreRequestBean request, IStoreCallBack callBack, Context context) {
        // The three-argument StoreTask has retryTimes 0, so the request is sent once;
        // doInBackground and prePostResult run here on the caller's thread.
        StoreResponseBean response = new StoreTask(request, callBack, context).doInBackground(request);
        callBack.notifyResult(request, response, context);
    }
}
