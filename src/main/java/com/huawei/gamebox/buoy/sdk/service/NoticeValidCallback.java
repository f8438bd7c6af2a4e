/*
 * Receives the server's reply to the notice check that processNotice starts for showType 1. If the
 * reply says to show the notice, it logs an analytics event and opens a notice dialog that cannot
 * be cancelled; confirming it hands off through NoticeDialogCallback. Otherwise it passes the user
 * info on and shows the role toast at once. Any other response type is ignored, and in that case
 * the user info is not passed on.
 */
package com.huawei.gamebox.buoy.sdk.service;

import android.app.Dialog;
import android.content.Context;

import com.huawei.gamebox.buoy.sdk.impl.BuoyOpenSDK;
import com.huawei.gamebox.buoy.sdk.inter.UserInfo;
import com.huawei.gamebox.buoy.sdk.net.bean.NoticeUserValidRsp;
import com.huawei.gamebox.buoy.sdk.net.bean.StoreRequestBean;
import com.huawei.gamebox.buoy.sdk.net.bean.StoreResponseBean;
import com.huawei.gamebox.buoy.sdk.net.inter.IStoreCallBack;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;
import com.huawei.gamebox.buoy.sdk.widget.NoticeDialog;

import java.util.HashMap;

final class NoticeValidCallback
  implements IStoreCallBack
{
  /**
   * appContext, params and userInfo are package-visible because NoticeDialogCallback reads them
   * directly when the dialog is confirmed.
   */
  final Context appContext;
  private Context context;
  final HashMap params;
  private int themeRes;
  final UserInfo userInfo;
  
  NoticeValidCallback(Context context, UserInfo userInfo, HashMap params, Context appContext, int themeRes)
  {
    this.context = context;
    this.userInfo = userInfo;
    this.params = params;
    this.appContext = appContext;
    this.themeRes = themeRes;
  }
  
  @Override
  public final void notifyResult(StoreRequestBean request, StoreResponseBean response, Context context)
  {
    if ((response instanceof NoticeUserValidRsp))
    {
      NoticeUserValidRsp validRsp = (NoticeUserValidRsp)response;
      DebugConfig.d(NoticeManager.TAG, "NoticeUserValidResp isShowNotice:" + validRsp.isShowNotice_);
      // Only the value 1 shows the dialog; any other value goes straight to the hand-off.
      if (1 == validRsp.isShowNotice_)
      {
        HianalyticsService.getInstance();
        HianalyticsService.logEvent(this.context.getApplicationContext(), "15030112", "01");
        // The dialog is built on the context passed to processNotice and kept in the field; the
        // context parameter of notifyResult is not used here.
        Dialog dialog = new NoticeDialog(this.context, new NoticeDialogCallback(this), this.themeRes);
        dialog.setCancelable(false);
        dialog.show();
      }
      else
      {
        DebugConfig.d(NoticeManager.TAG, "Don't show notice for this user");
        this.userInfo.dealUserInfo(this.params);
        NoticeManager.showRoleToast(BuoyOpenSDK.getIntance().getRoleInfo(this.appContext), this.appContext);
      }
    }
  }
  
  @Override
  public final void prePostResult(StoreRequestBean request, StoreResponseBean response, Context context) {}
}
