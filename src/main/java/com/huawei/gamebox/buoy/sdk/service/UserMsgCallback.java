/*
 * Handles the reply to the general user message request sent by requestUserMsg. A non-zero
 * response code or an unexpected response type is logged and dropped. Otherwise, red point
 * entries, when present, mark matching tabs, and a message entry, when present, becomes a
 * notification.
 */
package com.huawei.gamebox.buoy.sdk.service;

import android.content.Context;

import com.huawei.gamebox.buoy.sdk.net.bean.StoreRequestBean;
import com.huawei.gamebox.buoy.sdk.net.bean.StoreResponseBean;
import com.huawei.gamebox.buoy.sdk.net.bean.gameServer.resp.GetUserMsgResp;
import com.huawei.gamebox.buoy.sdk.net.inter.IStoreCallBack;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

final class UserMsgCallback
  implements IStoreCallBack
{
  @Override
  public final void notifyResult(StoreRequestBean request, StoreResponseBean response, Context context)
  {
    if ((response.responseCode != 0) || (!(response instanceof GetUserMsgResp)))
    {
      DebugConfig.e(UserMsgManager.TAG, "GetUserMsgResp error! responseCode = " + response.responseCode);
      return;
    }
    GetUserMsgResp userMsgResp = (GetUserMsgResp)response;
    DebugConfig.d(UserMsgManager.TAG, "GetUserMsg redinfo:" + userMsgResp.red_);
    DebugConfig.d(UserMsgManager.TAG, "GetUserMsg msgInfo:" + userMsgResp.msgInfo_);
    // An empty red list is skipped, so no tab is marked and no red state is saved.
    if ((userMsgResp.red_ != null) && (!userMsgResp.red_.isEmpty())) {
      UserMsgManager.applyRedInfo(userMsgResp.red_, context);
    }
    // Red info and the message are handled separately, so a reply can carry either, both or
    // neither.
    if (userMsgResp.msgInfo_ != null) {
      UserMsgManager.showUserMsg(userMsgResp.msgInfo_, context);
    }
  }
  
  @Override
  public final void prePostResult(StoreRequestBean request, StoreResponseBean response, Context context) {}
}
