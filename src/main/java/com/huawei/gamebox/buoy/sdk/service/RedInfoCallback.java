/*
 * Serves as the IStoreCallBack for a red-info query: notifyResult logs a failed reply or one of
 * another bean type, and passes a non-empty red list to UserMsgManager.applyRedInfo; prePostResult
 * does nothing.
 */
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
  public final void notifyResult(StoreRequestBean request, StoreResponseBean response, Context context)
  {
    // A non-zero code means StoreTask got no reply or could not read it; the instanceof check
    // guards the cast below, since a failed bean lookup yields a plain StoreResponseBean.
    if ((response.responseCode != 0) || (!(response instanceof GetUserMsgResp)))
    {
      DebugConfig.e(UserMsgManager.TAG, "GetUserMsgResp red error! responseCode = " + response.responseCode);
      return;
    }
    GetUserMsgResp userMsgResp = (GetUserMsgResp)response;
    DebugConfig.d(UserMsgManager.TAG, "GetUserMsg redinfo:" + userMsgResp.red_);
    if ((userMsgResp.red_ != null) && (!userMsgResp.red_.isEmpty())) {
      UserMsgManager.applyRedInfo(userMsgResp.red_, context);
    }
  }
  
  @Override
  public final void prePostResult(StoreRequestBean request, StoreResponseBean response, Context context) {}
}
