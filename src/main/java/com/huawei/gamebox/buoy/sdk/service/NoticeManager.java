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
  
  public static String getNoticeFilePath(Context paramContext)
  {
    return paramContext.getFilesDir().getAbsolutePath() + File.separator + "gamebox" + File.separator + "noticeFile.html";
  }
  
  /**
   * With isShowNotice missing, the other keys are left untouched; missing content also turns the
   * notice off. Content arrives Base64-encoded and is stored decoded as UTF-8.
   */
  public static void normalizeNoticeParams(HashMap<String, String> paramHashMap)
  {
    if (paramHashMap.get("isShowNotice") == null)
    {
      paramHashMap.put("isShowNotice", "0");
      return;
    }
    if (paramHashMap.get("noticeTitle") == null) {
      paramHashMap.put("noticeTitle", "");
    }
    if (paramHashMap.get("noticeUrl") == null) {
      paramHashMap.put("noticeUrl", "");
    }
    if (paramHashMap.get("isNeedUser") == null) {
      paramHashMap.put("isNeedUser", "0");
    }
    if (paramHashMap.get("noticeId") == null) {
      paramHashMap.put("noticeId", "0");
    }
    if (paramHashMap.get("noticeContent") == null)
    {
      paramHashMap.put("isShowNotice", "0");
      return;
    }
    try
    {
      paramHashMap.put("noticeContent", new String(Base64Util.decode(paramHashMap.get("noticeContent")), "UTF-8"));
      return;
    }
    catch (UnsupportedEncodingException localUnsupportedEncodingException)
    {
      paramHashMap.put("noticeContent", "");
    }
  }
  
  public static boolean processNotice(Context paramContext, HashMap<String, String> paramHashMap, UserInfo paramUserInfo)
  {
    int themeRes = ResourceUtil.getStyleResource(paramContext, "buoy_baseDialog");
    Context appContext = paramContext.getApplicationContext();
    // With no notice info set yet, the notice is skipped and user info is delivered directly.
    if (ConstantsHolder.extraParams == null)
    {
      ConstantsHolder.extraParams = new HashMap();
      ConstantsHolder.extraParams.put("showType", "3");
    }
    if ("1".equals(ConstantsHolder.extraParams.get("showType")))
    {
      NoticeUserValidReq localNoticeUserValidReq = NoticeUserValidReq.newInstance(paramContext);
      new StoreTask(localNoticeUserValidReq, new NoticeValidCallback(paramContext, paramUserInfo, paramHashMap, appContext, themeRes), paramContext, 2).execute(new StoreRequestBean[] { localNoticeUserValidReq });
    }
    else if ("2".equals(ConstantsHolder.extraParams.get("showType")))
    {
      HianalyticsService.getInstance();
      HianalyticsService.logEvent(paramContext.getApplicationContext(), "15030112", "01");
      Dialog localDialog = new NoticeDialog(paramContext, new UserInfoDialogCallback(paramUserInfo, paramHashMap, appContext), themeRes);
      localDialog.setCancelable(false);
      localDialog.show();
    }
    else if ("3".equals(ConstantsHolder.extraParams.get("showType")))
    {
      paramUserInfo.dealUserInfo(paramHashMap);
      showRoleToast(BuoyOpenSDK.getIntance().getRoleInfo(appContext), appContext);
    }
    // Always returns true; with type 1 or 2 the user info is delivered later from a callback.
    return true;
  }
  
  private static boolean saveNoticeFile(Context paramContext, String paramString)
  {
    if (paramString == null) {
      paramString = "";
    }
    return ResourceUtil.writeFile(paramContext.getFilesDir().getAbsolutePath() + File.separator + "gamebox" + File.separator, "noticeFile.html", paramString);
  }
  
  /**
   * A notice is kept only if its content file was written; otherwise type 3 (no notice) is used.
   * isNeedUser 1 means the server decides per user, 0 means always show.
   */
  public static void setNoticeInfo(Context paramContext, Map<String, String> paramMap)
  {
    HashMap localHashMap = new HashMap();
    String showType;
    if (paramMap == null) {
      showType = "3";
    } else if (("1".equals(paramMap.get("isShowNotice"))) && ("1".equals(paramMap.get("isNeedUser"))) && (saveNoticeFile(paramContext, paramMap.get("noticeContent")))) {
      showType = "1";
    } else if (("1".equals(paramMap.get("isShowNotice"))) && ("0".equals(paramMap.get("isNeedUser"))) && (saveNoticeFile(paramContext, paramMap.get("noticeContent")))) {
      showType = "2";
    } else {
      showType = "3";
    }
    localHashMap.put("showType", showType);
    if (paramMap != null)
    {
      localHashMap.put("noticeId", paramMap.get("noticeId"));
      localHashMap.put("noticeTitle", paramMap.get("noticeTitle"));
      localHashMap.put("noticeUrl", paramMap.get("noticeUrl"));
    }
    ConstantsHolder.extraParams = localHashMap;
  }
  
  protected static void showRoleToast(HashMap<String, String> paramHashMap, Context paramContext)
  {
    if ((paramHashMap == null) || (paramHashMap.isEmpty()))
    {
      DebugConfig.e(TAG, "roleInfo is empty, showRoleToast failed!");
      return;
    }
    String gameArea = paramHashMap.get("gameArea");
    String gameRank = paramHashMap.get("gameRank");
    String gameRole = paramHashMap.get("gameRole");
    String updateTime = paramHashMap.get("updateTime");
    // Empty fields are left out of the toast; a null field is not empty and is printed as "null".
    String roleText = ("".equals(gameRole) ? "" : "角色名称：" + gameRole + "\n")
        + ("".equals(gameArea) ? "" : "角色分区：" + gameArea + "\n")
        + ("".equals(gameRank) ? "" : "角色等级：" + gameRank + "\n")
        + ("".equals(updateTime) ? "" : "登录时间：" + updateTime);
    Toast.makeText(paramContext, "最近登录信息：\n" + roleText, Toast.LENGTH_LONG).show();
  }
}
