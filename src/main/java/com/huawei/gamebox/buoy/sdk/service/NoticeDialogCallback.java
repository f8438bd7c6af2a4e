/*
 * Handles confirmation of the notice dialog shown after the server check: it passes the owner's
 * stored user info on, then shows the recent role toast.
 */
package com.huawei.gamebox.buoy.sdk.service;

import com.huawei.gamebox.buoy.sdk.impl.BuoyOpenSDK;
import com.huawei.gamebox.buoy.sdk.widget.NoticeDialogListener;

final class NoticeDialogCallback
  implements NoticeDialogListener
{
  private NoticeValidCallback owner;
  
  NoticeDialogCallback(NoticeValidCallback owner)
  {
    this.owner = owner;
  }
  
  @Override
  public final void onConfirm()
  {
    this.owner.userInfo.dealUserInfo(this.owner.params);
    NoticeManager.showRoleToast(BuoyOpenSDK.getIntance().getRoleInfo(this.owner.appContext), this.owner.appContext);
  }
}
