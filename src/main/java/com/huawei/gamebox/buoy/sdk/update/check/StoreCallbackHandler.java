/*
 * Turns the OTA store response into an update decision for an UpdateCallback. An
 * OTAUpdateResponseBean whose url_ StringUtil.isNull does not reject means an update is available
 * at that url; any other response means none.
 */
package com.huawei.gamebox.buoy.sdk.update.check;

import android.content.Context;

import com.huawei.gamebox.buoy.sdk.core.util.StringUtil;
import com.huawei.gamebox.buoy.sdk.net.bean.OTAUpdateResponseBean;
import com.huawei.gamebox.buoy.sdk.net.bean.StoreRequestBean;
import com.huawei.gamebox.buoy.sdk.net.bean.StoreResponseBean;
import com.huawei.gamebox.buoy.sdk.net.inter.IStoreCallBack;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

public class StoreCallbackHandler implements IStoreCallBack
{
    private static String TAG = StoreCallbackHandler.class.getSimpleName();
    
    private UpdateCallback callback;
    
    public StoreCallbackHandler(UpdateCallback callback)
    {
        this.callback = callback;
    }
    
    @Override
    public void notifyResult(StoreRequestBean request, StoreResponseBean response, Context context)
    {
        boolean isNeedUpdate = false;
        // Stays empty for a non-OTA response. For an OTA response it takes whatever url_ holds,
        // even when isNull rejects it and isNeedUpdate stays false.
        String url = "";
        try
        {
            if(response instanceof OTAUpdateResponseBean)
            {
                OTAUpdateResponseBean result = (OTAUpdateResponseBean)response;
                url = result.url_;
                if(!StringUtil.isNull(url))
                {
                    isNeedUpdate = true;
                    DebugConfig.d(TAG, "Response:" + result.toString() + ",store url:" + result.url_);
                }
            }
        }
        catch(Exception e)
        {
            // A failure while reading the response is only logged, and the callback still runs
            // with the values gathered so far.
            DebugConfig.e(TAG, e.toString());
        }
        
        if(callback != null)
        {
            callback.onCheckResult(isNeedUpdate, url);
        }
    }
    
    @Override
    public void prePostResult(StoreRequestBean request, StoreResponseBean response, Context context)
    {
        // Only logs; the decision is made in notifyResult.
        DebugConfig.d(TAG, "prePostResult");
    }
}
