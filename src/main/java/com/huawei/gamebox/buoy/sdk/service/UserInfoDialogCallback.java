/*
 * Handles confirmation of the notice dialog that showType 2 opens directly. It passes the held
 * user info map to UserInfo.dealUserInfo, then shows the recent role toast built from the role
 * info stored by BuoyOpenSDK.
 */
package com.huawei.gamebox.buoy.sdk.service;

import android.content.Context;

import com.huawei.gamebox.buoy.sdk.impl.BuoyOpenSDK;
import com.huawei.gamebox.buoy.sdk.inter.UserInfo;
import com.huawei.gamebox.buoy.sdk.widget.NoticeDialogListener;

import java.util.HashMap;

final class UserInfoDialogCallback
  implements NoticeDialogListener
{
  private Context appContext;
  private HashMap params;
  private UserInfo userInfo;
  
  UserInfoDialogCallback(UserInfo userInfo, HashMap params, Context appContext)
  {
    this.userInfo = userInfo;
    this.params = params;
    this.appContext = appContext;
  }
  
  @Override
  public final void onConfirm()
  {
    this.userInfo.dealUserInfo(this.params);
    NoticeManager.showRoleToast(BuoyOpenSDK.getIntance().getRoleInfo(this.appContext), this.appContext);
  }
}
