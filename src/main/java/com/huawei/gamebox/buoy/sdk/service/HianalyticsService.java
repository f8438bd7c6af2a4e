/*
 * Forwards analytics events and activity pause and resume to the HiAnalytics library, but only
 * while a static flag says the user has joined the experience program. refreshExperienceState sets
 * that flag from a secure system setting, so it must run first; until then every logging call is
 * skipped.
 */
package com.huawei.gamebox.buoy.sdk.service;

import android.content.Context;
import android.provider.Settings;

import com.hianalytics.android.v1.HiAnalytics;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

public class HianalyticsService
{
  private static HianalyticsService instance;
  private static boolean isExperience = false;
  
  public static HianalyticsService getInstance()
  {
    synchronized (HianalyticsService.class)
    {
      if (instance == null) {
        instance = new HianalyticsService();
      }
      return instance;
    }
  }
  
  public static void clearInstance()
  {
    instance = null;
  }
  
  public static void logEvent(Context context, String key, String value)
  {
    if (isExperience)
    {
      // The value sent is joined with pipes: a value of "01" becomes "01|", then the account id,
      // "|" and the package name.
      String str = value + "|" + AccountHelper.getAccountId() + "|" + context.getPackageName();
      DebugConfig.d("HianalyticService", "checkHianalyticPluginLoad=true key= " + key + " value=" + str);
      HiAnalytics.onEvent(context, key, str);
    }
  }
  
  public static void onPause(Context context)
  {
    if (isExperience)
    {
      DebugConfig.d("HianalyticService", "onPause= ");
      HiAnalytics.onPause(context);
    }
  }
  
  public static void onResume(Context context)
  {
    if (isExperience)
    {
      DebugConfig.d("HianalyticService", "onResume= ");
      HiAnalytics.onResume(context);
    }
  }
  
  public static void refreshExperienceState(Context context)
  {
    int experience = 0;
    try
    {
      // Any failure while reading the setting leaves experience at 0. Only the exact value 1 turns
      // logging on; any other value turns it off.
      experience = Settings.Secure.getInt(context.getContentResolver(), "user_experience_involved", 0);
    }
    catch (Exception e)
    {
    }
    DebugConfig.d("HianalyticService", "experience = " + experience);
    if (experience == 1)
    {
      isExperience = true;
      return;
    }
    isExperience = false;
  }
}
