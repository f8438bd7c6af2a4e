package com.huawei.gamebox.buoy.sdk.net.thread;

import android.content.Context;
import android.os.AsyncTask;

import com.huawei.gamebox.buoy.sdk.core.util.ConstantsHolder;
import com.huawei.gamebox.buoy.sdk.net.bean.StoreRequestBean;
import com.huawei.gamebox.buoy.sdk.net.bean.StoreResponseBean;
import com.huawei.gamebox.buoy.sdk.net.http.HTTPUtil;
import com.huawei.gamebox.buoy.sdk.net.http.ResponseFactory;
import com.huawei.gamebox.buoy.sdk.net.inter.IStoreCallBack;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

import org.json.JSONObject;

/**
 * Posts a request through HTTPUtil and hands the reply, as the bean ResponseFactory maps to the
 * request's method, to the callback: prePostResult on the worker thread, notifyResult on the main
 * thread. A bean is always delivered; when no reply could be read its responseCode is not 0.
 */
public class StoreTask extends AsyncTask<StoreRequestBean, Void, StoreResponseBean> {
    private static final String TAG = StoreTask.class.getSimpleName();
    /**
     * responseCode when no reply came back.
     */
    private static final int RESPONSE_NO_REPLY = 1;
    /**
     * responseCode when the reply could not be read into the bean.
     */
    private static final int RESPONSE_BAD_REPLY = 2;
    private StoreRequestBean request;
    private IStoreCallBack callBack;
    private Context context;
    /**
     * How many more times a request that got no readable reply is sent.
     */
    private int retryTimes = 0;

    public StoreTask(StoreRequestBean request, IStoreCallBack callBack, Context context) {
        this.request = request;
        this.callBack = callBack;
        this.context = context;
    }

    public StoreTask(StoreRequestBean request, IStoreCallBack callBack, Context context, int retryTimes) {
        this(request, callBack, context);
        this.retryTimes = retryTimes;
    }

    @Override
    protected StoreResponseBean doInBackground(StoreRequestBean... params) {
        StoreResponseBean response = invoke();
        // Retries only while the code is non-zero, and the last response wins; retryTimes 2 means
        // at most three sends in total.
        for (int i = 0; i < retryTimes && response.responseCode != 0; i++) {
            response = invoke();
        }
        // Called once, with the final response, after all retries.
        callBack.prePostResult(request, response, context);
        return response;
    }

    @Override
    protected void onPostExecute(StoreResponseBean response) {
        callBack.notifyResult(request, response, context);
    }

    private StoreResponseBean invoke() {
        StoreResponseBean response;
        try {
            // A method with no mapped bean sends no post and ends as RESPONSE_BAD_REPLY.
            response = ResponseFactory.createResponseBean(request.method_);
        } catch (Exception e) {
            DebugConfig.e(TAG, "no response bean for method " + request.method_, e);
            response = new StoreResponseBean();
            response.responseCode = RESPONSE_BAD_REPLY;
            return response;
        }
        // "gbApi" requests go to the game server, the others to the store api.
        String server = "gbApi".equals(request.storeApi) ? ConstantsHolder.gameServerUrl : ConstantsHolder.apiUrl;
        byte[] reply;
        try {
            // The URL is the base followed by storeApi itself: for "gbApi" it is gameServerUrl +
            // "gbApi".
            reply = new HTTPUtil().doPostGZipPool(server + request.storeApi, request.getBody(context), "UTF-8", context);
        } catch (Exception e) {
            DebugConfig.e(TAG, "post " + request.method_ + " failed", e);
            // A thrown post counts as no reply, so both end as RESPONSE_NO_REPLY and both can be
            // retried.
            reply = null;
        }
        if (reply == null) {
            response.responseCode = RESPONSE_NO_REPLY;
            return response;
        }
        try {
            response.fromJson(new JSONObject(new String(reply, "UTF-8")));
            // Set after fromJson, so 0 overrides any responseCode that fromJson wrote from the
            // reply.
            response.responseCode = 0;
        } catch (Exception e) {
            DebugConfig.e(TAG, "reply of " + request.method_ + " unreadable", e);
            // fromJson may have filled part of the bean; callers go by the code, not by the
            // fields.
            response.responseCode = RESPONSE_BAD_REPLY;
        }
        return response;
    }
}
