/*
 * Handles the response to the user-validity check that checkAndShowNotice sends when showType is
 * 1. Only a NoticeUserValidRsp whose isShowNotice_ equals 1 leads to the title bar being shown on
 * the stored context. Any other response type or value does nothing, and prePostResult is empty.
 */
package com.huawei.gamebox.buoy.sdk.service.topnotice;

import android.content.Context;

import com.huawei.gamebox.buoy.sdk.net.bean.NoticeUserValidRsp;
import com.huawei.gamebox.buoy.sdk.net.bean.StoreRequestBean;
import com.huawei.gamebox.buoy.sdk.net.bean.StoreResponseBean;
import com.huawei.gamebox.buoy.sdk.net.inter.IStoreCallBack;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

final class NoticeValidCallback
    implements IStoreCallBack {
    private Context context;

    NoticeValidCallback(TopNoticeManager host, Context context) {
        this.context = context;
    }

    @Override
    public final void notifyResult(StoreRequestBean requestBean, StoreResponseBean responseBean, Context appContext)
    {
        if ((responseBean instanceof NoticeUserValidRsp))
        {
            NoticeUserValidRsp validRsp = (NoticeUserValidRsp)responseBean;
            DebugConfig.d("BuoySDK_TopNotice", "NoticeUserValidResp isShowNotice:" + validRsp.isShowNotice_);
            // showNoticeTitle still does nothing unless the context is a live activity and a
            // notice title is set.
            if (1 == validRsp.isShowNotice_) {
                TopNoticeManager.showNoticeTitle(this.context);
            }
        }
    }

    @Override
    public final void prePostResult(StoreRequestBean requestBean, StoreResponseBean responseBean, Context appContext) {}
}
