/*
 * Prepares notice settings and decides whether a notice dialog comes before user info is handed
 * on. normalizeNoticeParams fills in defaults and decodes the content. setNoticeInfo saves that
 * content to a file in app storage and stores a showType, with the notice id, title and url, in
 * the shared ConstantsHolder.extraParams map. processNotice later reads that map. In the cases it
 * handles, the user info goes to UserInfo.dealUserInfo and the role toast follows, either at once
 * or after the dialog or the server check.
 */
package com.huawei.gamebox.buoy.sdk.service;

import android.app.Dialog;
import android.content.Context;
import android.widget.Toast;

import com.huawei.gamebox.buoy.sdk.core.util.Base64Util;
import com.huawei.gamebox.buoy.sdk.core.util.ConstantsHolder;
import com.huawei.gamebox.buoy.sdk.core.util.ResourceUtil;
import com.huawei.gamebox.buoy.sdk.impl.BuoyOpenSDK;
import com.huawei.gamebox.buoy.sdk.inter.UserInfo;
import com.huawei.gamebox.buoy.sdk.net.bean.NoticeUserValidReq;
import com.huawei.gamebox.buoy.sdk.net.bean.StoreRequestBean;
import com.huawei.gamebox.buoy.sdk.net.thread.StoreTask;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;
import com.huawei.gamebox.buoy.sdk.widget.NoticeDialog;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * Decides how a notice is shown before user info is passed on, using showType in
 * ConstantsHolder.extraParams: 1 checks with the server, 2 always shows a dialog, 3 skips the
 * notice.
 */
public class NoticeManager
{
  static final String TAG = NoticeManager.class.getSimpleName();
  
  /**
   * This is the same location that saveNoticeFile writes to: the app's files directory, then
   * gamebox/noticeFile.html.
   */
  public static String getNoticeFilePath(Context context)
  {
    return context.getFilesDir().getAbsolutePath() + File.separator + "gamebox" + File.separator + "noticeFile.html";
  }
  
  public static void normalizeNoticeParams(HashMap<String, String> noticeParams)
  {
    // A missing isShowNotice turns the notice off and returns early, leaving the other keys
    // unfilled.
    if (noticeParams.get("isShowNotice") == null)
    {
      noticeParams.put("isShowNotice", "0");
      return;
    }
    if (noticeParams.get("noticeTitle") == null) {
      noticeParams.put("noticeTitle", "");
    }
    if (noticeParams.get("noticeUrl") == null) {
      noticeParams.put("noticeUrl", "");
    }
    if (noticeParams.get("isNeedUser") == null) {
      noticeParams.put("isNeedUser", "0");
    }
    if (noticeParams.get("noticeId") == null) {
      noticeParams.put("noticeId", "0");
    }
    // Missing content also turns the notice off, but only after the other defaults have been
    // filled in.
    if (noticeParams.get("noticeContent") == null)
    {
      noticeParams.put("isShowNotice", "0");
      return;
    }
    try
    {
      // The content arrives Base64 encoded and is put back into the same map as decoded UTF-8
      // text.
      noticeParams.put("noticeContent", new String(Base64Util.decode(noticeParams.get("noticeContent")), "UTF-8"));
      return;
    }
    catch (UnsupportedEncodingException e)
    {
      // If UTF-8 is not supported, the content becomes empty and the notice stays enabled.
      noticeParams.put("noticeContent", "");
    }
  }
  
  public static boolean processNotice(Context context, HashMap<String, String> userInfoMap, UserInfo userInfo)
  {
    int themeRes = ResourceUtil.getStyleResource(context, "buoy_baseDialog");
    Context appContext = context.getApplicationContext();
    // With no notice settings stored, showType defaults to 3, so the user info goes through
    // without a notice.
    if (ConstantsHolder.extraParams == null)
    {
      ConstantsHolder.extraParams = new HashMap();
      ConstantsHolder.extraParams.put("showType", "3");
    }
    if ("1".equals(ConstantsHolder.extraParams.get("showType")))
    {
      NoticeUserValidReq request = NoticeUserValidReq.newInstance(context);
      // The server decides in NoticeValidCallback whether this user sees the notice. The dialog,
      // or the direct hand-off, happens only after the task returns.
      new StoreTask(request, new NoticeValidCallback(context, userInfo, userInfoMap, appContext, themeRes), context, 2).execute(new StoreRequestBean[] { request });
    }
    else if ("2".equals(ConstantsHolder.extraParams.get("showType")))
    {
      HianalyticsService.getInstance();
      HianalyticsService.logEvent(context.getApplicationContext(), "15030112", "01");
      Dialog dialog = new NoticeDialog(context, new UserInfoDialogCallback(userInfo, userInfoMap, appContext), themeRes);
      // The dialog cannot be cancelled, so the user info is passed on only through onConfirm in
      // UserInfoDialogCallback.
      dialog.setCancelable(false);
      dialog.show();
    }
    else if ("3".equals(ConstantsHolder.extraParams.get("showType")))
    {
      userInfo.dealUserInfo(userInfoMap);
      showRoleToast(BuoyOpenSDK.getIntance().getRoleInfo(appContext), appContext);
    }
    // Returns true whichever branch runs, including when showType matches none of 1, 2 or 3.
    return true;
  }
  
  private static boolean saveNoticeFile(Context context, String content)
  {
    if (content == null) {
      content = "";
    }
    // Returns what writeFile reports. A failed write makes setNoticeInfo fall through to showType
    // 3.
    return ResourceUtil.writeFile(context.getFilesDir().getAbsolutePath() + File.separator + "gamebox" + File.separator, "noticeFile.html", content);
  }
  
  public static void setNoticeInfo(Context context, Map<String, String> noticeParams)
  {
    HashMap noticeInfo = new HashMap();
    String showType;
    if (noticeParams == null) {
      showType = "3";
    } else if (("1".equals(noticeParams.get("isShowNotice"))) && ("1".equals(noticeParams.get("isNeedUser"))) && (saveNoticeFile(context, noticeParams.get("noticeContent")))) {
      showType = "1";
    } else if (("1".equals(noticeParams.get("isShowNotice"))) && ("0".equals(noticeParams.get("isNeedUser"))) && (saveNoticeFile(context, noticeParams.get("noticeContent")))) {
      showType = "2";
    } else {
      showType = "3";
    }
    noticeInfo.put("showType", showType);
    if (noticeParams != null)
    {
      noticeInfo.put("noticeId", noticeParams.get("noticeId"));
      noticeInfo.put("noticeTitle", noticeParams.get("noticeTitle"));
      noticeInfo.put("noticeUrl", noticeParams.get("noticeUrl"));
    }
    // Replaces the whole shared map, so keys from earlier calls are dropped.
    ConstantsHolder.extraParams = noticeInfo;
  }
  
  protected static void showRoleToast(HashMap<String, String> roleInfo, Context context)
  {
    if ((roleInfo == null) || (roleInfo.isEmpty()))
    {
      DebugConfig.e(TAG, "roleInfo is empty, showRoleToast failed!");
      return;
    }
    String gameArea = roleInfo.get("gameArea");
    String gameRank = roleInfo.get("gameRank");
    String gameRole = roleInfo.get("gameRole");
    String updateTime = roleInfo.get("updateTime");
    // Each field becomes its own labelled line, in the order role, area, rank, then login time; a
    // field holding an empty string drops its line.
    String roleText = ("".equals(gameRole) ? "" : "角色名称：" + gameRole + "\n")
        + ("".equals(gameArea) ? "" : "角色分区：" + gameArea + "\n")
        + ("".equals(gameRank) ? "" : "角色等级：" + gameRank + "\n")
        + ("".equals(updateTime) ? "" : "登录时间：" + updateTime);
    // The lines are shown in a long toast under a fixed heading.
    Toast.makeText(context, "最近登录信息：\n" + roleText, Toast.LENGTH_LONG).show();
  }
}
