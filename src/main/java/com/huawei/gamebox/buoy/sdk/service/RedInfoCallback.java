package com.huawei.gamebox.buoy.sdk.service;

import android.content.Context;

import com.huawei.gamebox.buoy.sdk.net.bean.StoreRequestBean;
import com.huawei.gamebox.buoy.sdk.net.bean.StoreResponseBean;
import com.huawei.gamebox.buoy.sdk.net.bean.gameServer.resp.GetUserMsgResp;
import com.huawei.gamebox.buoy.sdk.net.inter.IStoreCallBack;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

/**
 * Handles the red-info response of one tab: applies the red points the server still reports.
 */
final class RedInfoCallback
  implements IStoreCallBack
{
  @Override
  public final void notifyResult(StoreRequestBean paramStoreRequestBean, StoreResponseBean paramStoreResponseBean, Context paramContext)
  {
    // A non-zero code or a response of another type ends here with nothing applied.
    if ((paramStoreResponseBean.responseCode != 0) || (!(paramStoreResponseBean instanceof GetUserMsgResp)))
    {
      DebugConfig.e(UserMsgManager.TAG, "GetUserMsgResp red error! responseCode = " + paramStoreResponseBean.responseCode);
      return;
    }
    GetUserMsgResp localGetUserMsgResp = (GetUserMsgResp)paramStoreResponseBean;
    DebugConfig.d(UserMsgManager.TAG, "GetUserMsg redinfo:" + localGetUserMsgResp.red_);
    if ((localGetUserMsgResp.red_ != null) && (!localGetUserMsgResp.red_.isEmpty())) {
      UserMsgManager.applyRedInfo(localGetUserMsgResp.red_, paramContext);
    }
  }
  
  @Override
  public final void prePostResult(StoreRequestBean paramStoreRequestBean, StoreResponseBean paramStoreResponseBean, Context paramContext) {}
}
