/*
 * Static helpers for the notice bars. applyBlur attaches a one-shot pre-draw listener that blurs
 * the bitmap into the background view and then calls the callback with the notice view. dpToPx
 * gives the bar height.
 */
package com.huawei.gamebox.buoy.sdk.service.topnotice;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

public final class ViewBlurHelper
{
  private static ViewBlurHelper instance;

  public static synchronized ViewBlurHelper getInstance()
  {
    if (instance == null)
    {
      instance = new ViewBlurHelper();
    }
    return instance;
  }

  public static void applyBlur(Bitmap bitmap, View view, Activity activity, View noticeView, final OnBlurReadyListener callback)
  {
    view.getViewTreeObserver().addOnPreDrawListener(new BlurPreDrawListener(view, bitmap, activity, callback, noticeView));
  }

  public static int dpToPx(Context context)
  {
    // Converts 60 dp to pixels, rounding to nearest: density 2.75 gives 165 + 0.5 = 165.5,
    // truncated to 165.
    return (int)(context.getResources().getDisplayMetrics().density * 60.0F + 0.5F);
  }
}
