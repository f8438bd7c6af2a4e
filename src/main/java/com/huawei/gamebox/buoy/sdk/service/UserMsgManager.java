/*
 * Keeps the red points on the floating window's tabs in step with per-device stored state and with
 * the server, and turns server messages into system notifications. refreshRedPoints marks tabs
 * from the red tabs saved in DeviceSessionStore. requestRedInfo clears one saved red tab and sends
 * a request naming that tab. requestUserMsg asks for new red info and messages, and
 * UserMsgCallback feeds the reply into applyRedInfo and showUserMsg. Tab state lives in the shared
 * ConstantsHolder.tabInfos list.
 */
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

public class UserMsgManager
{
  static final String TAG = UserMsgManager.class.getSimpleName();
  
  public static void refreshRedPoints(Context context)
  {
    // On the first open the "my" tab is always marked red
    boolean isFirstOpen = !DeviceSessionStore.getInstance(context).checkAndMarkOpened();
    DebugConfig.d(TAG, "red info in sharedinfo:" + DeviceSessionStore.getInstance(context).getRedTab());
    int redCount = 0;
    // Flags are only ever set to true here, so tabs without a saved red state keep whatever flag
    // they already had.
    for (TabInfo tabInfo : ConstantsHolder.tabInfos)
    {
      if (DeviceSessionStore.getInstance(context).hasRedTab(tabInfo.statKey_))
      {
        DebugConfig.d(TAG, "exists Tab red point, statKey_:" + tabInfo.statKey_);
        tabInfo.isShowRedPoint = true;
        redCount += 1;
      }
      // The "my" tab can be counted twice, once for saved state and once for first open, giving
      // redCount 2; only whether the count is non-zero matters.
      if (("my".equals(tabInfo.statKey_)) && (isFirstOpen))
      {
        DebugConfig.i(TAG, "First open, my tab is red.");
        tabInfo.isShowRedPoint = true;
        redCount += 1;
      }
    }
    // Any red tab shows the floating windows' red points.
    if (redCount > 0) {
      FloatWindowManager.updateRedPoints();
    }
  }
  
  public static void requestRedInfo(String statKey)
  {
    // Acts only when this tab is stored as red. The stored flag is cleared before the request, so
    // a second call for the same tab sends nothing.
    if (DeviceSessionStore.getInstance(BuoyOpenSDK.getIntance().applicationContext).hasRedTab(statKey))
    {
      DeviceSessionStore.getInstance(BuoyOpenSDK.getIntance().applicationContext).updateRedTab(statKey, false);
      GetUserMsgReq request = GetUserMsgReq.newInstance(statKey, 1);
      // The reply goes to RedInfoCallback and is sent with the application context held by
      // BuoyOpenSDK.
      new StoreTask(request, new RedInfoCallback(), BuoyOpenSDK.getIntance().applicationContext).execute(new StoreRequestBean[] { request });
    }
  }
  
  public static void requestUserMsg(Context context)
  {
    // Loads the access token from AccountHelper only when none is set yet, before the request is
    // built.
    if (BuoyOpenSDK.getIntance().accessToken == null)
    {
      BuoyOpenSDK.getIntance().accessToken = AccountHelper.getAccessToken();
    }
    // Unlike requestRedInfo, no tab key is given and the flag is 0.
    GetUserMsgReq request = GetUserMsgReq.newInstance(null, 0);
    new StoreTask(request, new UserMsgCallback(), context).execute(new StoreRequestBean[] { request });
  }
  
  static void applyRedInfo(List redInfos, Context context)
  {
    // The raw list is cast to RedInfo entry by entry, and every tab is checked against each entry.
    // A match sets the tab's flag, refreshes the floating windows and saves the tab as red, so a
    // later refreshRedPoints restores it. Entries with a null name or with no matching tab are
    // ignored.
    for (RedInfo redInfo : (List<RedInfo>) redInfos)
    {
      for (TabInfo tabInfo : ConstantsHolder.tabInfos)
      {
        if ((redInfo.redName_ != null) && (redInfo.redName_.equals(tabInfo.statKey_)))
        {
          DebugConfig.d(TAG, "GetUserMsg return red exists Tab, statKey_:" + tabInfo.statKey_);
          tabInfo.isShowRedPoint = true;
          FloatWindowManager.updateRedPoints();
          DeviceSessionStore.getInstance(context).updateRedTab(tabInfo.statKey_, true);
        }
      }
    }
  }
  
  static void showUserMsg(MsgInfo msgInfo, Context context)
  {
    DebugConfig.d(TAG, "msgType:" + msgInfo.msgType_);
    // Only message type 0 is handled, and its msg_ becomes the notification url.
    if (msgInfo.msgType_ != 0)
    {
      DebugConfig.e(TAG, "msgType not exists:" + msgInfo.msgType_);
      return;
    }
    FloatItemInfo notificationItem = new FloatItemInfo();
    notificationItem.setTitle(context.getString(ResourceUtil.getStringResource(context, "buoy_notification_title_game_coupon")));
    notificationItem.setUrl(msgInfo.msg_);
    Intent intent;
    // When isVersionAtLeast passes for that package and 2401, the notification opens the
    // OPEN_TYPE_MY page through ExtPublicProxy. Otherwise it opens BaseDialogActivity with the
    // download dialog's title, content and button texts.
    if (DisplayUtil.isVersionAtLeast(context, "com.huawei.gamebox", 2401))
    {
      DebugConfig.d(TAG, "get gamebox my intent");
      intent = new ExtPublicProxy(ExtPublicProxy.EXT_PUBLIC_OPEN_TYPE.OPEN_TYPE_MY).createIntent();
    }
    else
    {
      DebugConfig.d(TAG, "get download gamebox dialog intent");
      intent = new Intent();
      intent.setClass(context, BaseDialogActivity.class);
      intent.putExtra("title", context.getString(ResourceUtil.getStringResource(context, "buoy_dialog_download_gamebox_title")));
      intent.putExtra("content", context.getString(ResourceUtil.getStringResource(context, "buoy_dialog_download_gamebox_content")));
      intent.putExtra("ok", context.getString(ResourceUtil.getStringResource(context, "buoy_confirm")));
      intent.putExtra("cancel", context.getString(ResourceUtil.getStringResource(context, "buoy_cancel")));
      if (!(context instanceof Activity)) {
        // Required when starting an activity from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }
      // The listener is handed over through a static setter on BaseDialogActivity, since an intent
      // cannot carry it.
      BaseDialogActivity.setDialogListener(new DownloadGameboxListener(context));
    }
    notificationItem.setIntent(intent);
    // setCode receives the small icon's resource id, while setIcon receives the large icon decoded
    // into a bitmap.
    notificationItem.setCode(ResourceUtil.getDrawableResource(context, "buoy_game_small_icon"));
    notificationItem.setIcon(BitmapFactory.decodeResource(context.getResources(), ResourceUtil.getDrawableResource(context, "buoy_game_icon")));
    BuoyNotification.showNotification(context, notificationItem);
  }
}
