package com.huawei.gamebox.buoy.sdk.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;

import com.huawei.gamebox.buoy.sdk.activity.BaseDialogActivity;
import com.huawei.gamebox.buoy.sdk.core.FloatWindowManager;
import com.huawei.gamebox.buoy.sdk.core.util.ConstantsHolder;
import com.huawei.gamebox.buoy.sdk.core.util.DisplayUtil;
import com.huawei.gamebox.buoy.sdk.core.util.ResourceUtil;
import com.huawei.gamebox.buoy.sdk.impl.BuoyOpenSDK;
import com.huawei.gamebox.buoy.sdk.net.bean.TabInfo;
import com.huawei.gamebox.buoy.sdk.net.bean.StoreRequestBean;
import com.huawei.gamebox.buoy.sdk.net.bean.gameServer.bean.MsgInfo;
import com.huawei.gamebox.buoy.sdk.net.bean.gameServer.bean.RedInfo;
import com.huawei.gamebox.buoy.sdk.net.bean.gameServer.req.GetUserMsgReq;
import com.huawei.gamebox.buoy.sdk.net.thread.StoreTask;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;
import com.huawei.gamebox.buoy.sdk.widget.BuoyNotification;
import com.huawei.gamebox.buoy.sdk.widget.FloatItemInfo;

import java.util.List;

/**
 * Shows red-point badges on floating-window tabs and turns server user messages into
 * notifications.
 */
public class UserMsgManager
{
  static final String TAG = UserMsgManager.class.getSimpleName();
  
  public static void refreshRedPoints(Context paramContext)
  {
    // On the first open the "my" tab is always marked red
    boolean isFirstOpen = !DeviceSessionStore.getInstance(paramContext).checkAndMarkOpened();
    DebugConfig.d(TAG, "red info in sharedinfo:" + DeviceSessionStore.getInstance(paramContext).getRedTab());
    int redCount = 0;
    for (TabInfo localTabInfo : ConstantsHolder.tabInfos)
    {
      if (DeviceSessionStore.getInstance(paramContext).hasRedTab(localTabInfo.statKey_))
      {
        DebugConfig.d(TAG, "exists Tab red point, statKey_:" + localTabInfo.statKey_);
        localTabInfo.isShowRedPoint = true;
        redCount += 1;
      }
      if (("my".equals(localTabInfo.statKey_)) && (isFirstOpen))
      {
        DebugConfig.i(TAG, "First open, my tab is red.");
        localTabInfo.isShowRedPoint = true;
        redCount += 1;
      }
    }
    // Any red tab shows the floating windows' red points.
    if (redCount > 0) {
      FloatWindowManager.updateRedPoints();
    }
  }
  
  /**
   * Clears the stored red flag before asking the server, so one tab is fetched only once per red
   * mark.
   */
  public static void requestRedInfo(String paramString)
  {
    if (DeviceSessionStore.getInstance(BuoyOpenSDK.getIntance().applicationContext).hasRedTab(paramString))
    {
      DeviceSessionStore.getInstance(BuoyOpenSDK.getIntance().applicationContext).updateRedTab(paramString, false);
      GetUserMsgReq localGetUserMsgReq = GetUserMsgReq.newInstance(paramString, 1);
      new StoreTask(localGetUserMsgReq, new RedInfoCallback(), BuoyOpenSDK.getIntance().applicationContext).execute(new StoreRequestBean[] { localGetUserMsgReq });
    }
  }
  
  public static void requestUserMsg(Context paramContext)
  {
    // Fills in the access token lazily from AccountHelper when the SDK has none yet.
    if (BuoyOpenSDK.getIntance().accessToken == null)
    {
      BuoyOpenSDK.getIntance().accessToken = AccountHelper.getAccessToken();
    }
    GetUserMsgReq localGetUserMsgReq = GetUserMsgReq.newInstance(null, 0);
    new StoreTask(localGetUserMsgReq, new UserMsgCallback(), paramContext).execute(new StoreRequestBean[] { localGetUserMsgReq });
  }
  
  /**
   * Elements must be RedInfo; the unchecked cast fails on any other type. Entries with no name, or
   * a name matching no tab, are ignored.
   */
  static void applyRedInfo(List paramList, Context paramContext)
  {
    for (RedInfo localRedInfo : (List<RedInfo>) paramList)
    {
      for (TabInfo localTabInfo : ConstantsHolder.tabInfos)
      {
        if ((localRedInfo.redName_ != null) && (localRedInfo.redName_.equals(localTabInfo.statKey_)))
        {
          DebugConfig.d(TAG, "GetUserMsg return red exists Tab, statKey_:" + localTabInfo.statKey_);
          localTabInfo.isShowRedPoint = true;
          FloatWindowManager.updateRedPoints();
          DeviceSessionStore.getInstance(paramContext).updateRedTab(localTabInfo.statKey_, true);
        }
      }
    }
  }
  
  /**
   * Only message type 0, a game coupon, is shown; other types are logged and dropped.
   */
  static void showUserMsg(MsgInfo paramMsgInfo, Context paramContext)
  {
    DebugConfig.d(TAG, "msgType:" + paramMsgInfo.msgType_);
    if (paramMsgInfo.msgType_ != 0)
    {
      DebugConfig.e(TAG, "msgType not exists:" + paramMsgInfo.msgType_);
      return;
    }
    FloatItemInfo localFloatItemInfo = new FloatItemInfo();
    localFloatItemInfo.setTitle(paramContext.getString(ResourceUtil.getStringResource(paramContext, "buoy_notification_title_game_coupon")));
    localFloatItemInfo.setUrl(paramMsgInfo.msg_);
    Intent localIntent;
    // The game center at version 2401 or newer opens its own "my" page; older or absent installs
    // get a dialog offering the download.
    if (DisplayUtil.isVersionAtLeast(paramContext, "com.huawei.gamebox", 2401))
    {
      DebugConfig.d(TAG, "get gamebox my intent");
      localIntent = new ExtPublicProxy(ExtPublicProxy.EXT_PUBLIC_OPEN_TYPE.OPEN_TYPE_MY).createIntent();
    }
    else
    {
      DebugConfig.d(TAG, "get download gamebox dialog intent");
      localIntent = new Intent();
      localIntent.setClass(paramContext, BaseDialogActivity.class);
      localIntent.putExtra("title", paramContext.getString(ResourceUtil.getStringResource(paramContext, "buoy_dialog_download_gamebox_title")));
      localIntent.putExtra("content", paramContext.getString(ResourceUtil.getStringResource(paramContext, "buoy_dialog_download_gamebox_content")));
      localIntent.putExtra("ok", paramContext.getString(ResourceUtil.getStringResource(paramContext, "buoy_confirm")));
      localIntent.putExtra("cancel", paramContext.getString(ResourceUtil.getStringResource(paramContext, "buoy_cancel")));
      if (!(paramContext instanceof Activity)) {
        // Required when starting an activity from a context that is not an Activity.
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }
      BaseDialogActivity.setDialogListener(new DownloadGameboxListener(paramContext));
    }
    localFloatItemInfo.setIntent(localIntent);
    localFloatItemInfo.setCode(ResourceUtil.getDrawableResource(paramContext, "buoy_game_small_icon"));
    localFloatItemInfo.setIcon(BitmapFactory.decodeResource(paramContext.getResources(), ResourceUtil.getDrawableResource(paramContext, "buoy_game_icon")));
    BuoyNotification.showNotification(paramContext, localFloatItemInfo);
  }
}
