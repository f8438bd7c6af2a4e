package com.huawei.gamebox.buoy.sdk.net.inter;

import android.content.Context;

import com.huawei.gamebox.buoy.sdk.net.bean.StoreRequestBean;
import com.huawei.gamebox.buoy.sdk.net.bean.StoreResponseBean;

/**
 * Receives the reply of a store call. prePostResult runs on the worker thread right after the
 * reply is read; notifyResult runs afterwards (on the main thread for a StoreTask).
 */
public interface IStoreCallBack {
    void notifyResult(StoreRequestBean request, StoreResponseBean response, Context context);

    /**
     * For a StoreTask this runs off the main thread, so touch no views here; notifyResult follows
     * it.
     */
    void prePostResult(StoreRequestBean request, StoreResponseBean response, Context context);
}
