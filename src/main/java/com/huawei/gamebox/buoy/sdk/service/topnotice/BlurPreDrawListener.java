/*
 * One-shot pre-draw hook that turns a captured screen strip into a blurred background for a notice
 * view and then hands over to a callback that shows the notice. It runs on the view's first draw
 * pass, once the view has its measured size and position.
 */
package com.huawei.gamebox.buoy.sdk.service.topnotice;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewTreeObserver;

import com.huawei.gamebox.buoy.sdk.core.util.ResourceUtil;

final class BlurPreDrawListener  implements ViewTreeObserver.OnPreDrawListener
{
  private View view;
  private Bitmap bitmap;
  private Activity activity;
  private OnBlurReadyListener callback;
  private View rootView;

  BlurPreDrawListener(View view, Bitmap bitmap, Activity activity, OnBlurReadyListener callback, View rootView)
  {
    this.view = view;
    this.bitmap = bitmap;
    this.activity = activity;
    this.callback = callback;
    this.rootView = rootView;
  }

  @Override
  public final boolean onPreDraw()
  {
    // Removing the listener first keeps later draw passes from blurring again. Returning true lets
    // the current pass go on.
    this.view.getViewTreeObserver().removeOnPreDrawListener(this);
    this.view.buildDrawingCache();
    // draw the captured bitmap at half size before blurring it
    Bitmap scaled = Bitmap.createBitmap((int) (this.view.getMeasuredWidth() / 2.0F),
        (int) (this.view.getMeasuredHeight() / 2.0F), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(scaled);
    // The offset is halved to match the 0.5 scale: with view left 100, source pixel x 100 lands at
    // x 0 in the half-size bitmap.
    canvas.translate(-this.view.getLeft() / 2.0F, -this.view.getTop() / 2.0F);
    canvas.scale(0.5F, 0.5F);
    Paint paint = new Paint();
    // Bitmap filtering smooths the downscale.
    paint.setFlags(Paint.FILTER_BITMAP_FLAG);
    canvas.drawBitmap(this.bitmap, 0.0F, 0.0F, paint);
    Bitmap blurred = ResourceUtil.fastBlur(scaled);
    // The half-size blurred bitmap becomes the background drawable and is stretched to the view's
    // bounds.
    this.view.setBackground(new BitmapDrawable(this.activity.getResources(), blurred));
    // The callback gets the notice root view, not the background view that was blurred.
    if (this.callback != null) {
      this.callback.onBlurReady(this.activity, this.rootView);
    }
    return true;
  }
}
