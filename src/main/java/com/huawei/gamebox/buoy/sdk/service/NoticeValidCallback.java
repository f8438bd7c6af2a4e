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

/**
 * Handles the server check for whether this user should see the notice; the user info is passed on
 * either after the dialog or right away.
 */
final class NoticeValidCallback
  implements IStoreCallBack
{
  final Context appContext;
  private Context context;
  final HashMap params;
  private int themeRes;
  final UserInfo userInfo;
  
  NoticeValidCallback(Context paramContext1, UserInfo paramUserInfo, HashMap paramHashMap, Context paramContext2, int paramInt)
  {
    this.context = paramContext1;
    this.userInfo = paramUserInfo;
    this.params = paramHashMap;
    this.appContext = paramContext2;
    this.themeRes = paramInt;
  }
  
  @Override
  public final void notifyResult(StoreRequestBean paramStoreRequestBean, StoreResponseBean paramStoreResponseBean, Context paramContext)
  {
    // Any other response type does nothing, so dealUserInfo is never called on that path.
    if ((paramStoreResponseBean instanceof NoticeUserValidRsp))
    {
      NoticeUserValidRsp localNoticeUserValidRsp = (NoticeUserValidRsp)paramStoreResponseBean;
      DebugConfig.d(NoticeManager.TAG, "NoticeUserValidResp isShowNotice:" + localNoticeUserValidRsp.isShowNotice_);
      if (1 == localNoticeUserValidRsp.isShowNotice_)
      {
        HianalyticsService.getInstance();
        HianalyticsService.logEvent(this.context.getApplicationContext(), "15030112", "01");
        Dialog localDialog = new NoticeDialog(this.context, new NoticeDialogCallback(this), this.themeRes);
        // The dialog cannot be cancelled, so user info is delivered only through confirm.
        localDialog.setCancelable(false);
        localDialog.show();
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
  public final void prePostResult(StoreRequestBean paramStoreRequestBean, StoreResponseBean paramStoreResponseBean, Context paramContext) {}
}
