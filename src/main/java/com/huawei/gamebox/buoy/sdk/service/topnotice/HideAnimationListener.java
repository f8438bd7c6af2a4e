/*
 * Animation-end hook for hiding the notice bar. When shouldShowNotice is set, it starts a new
 * notice check through TopNoticeManager with the same activity, so a hide can chain into showing
 * the next notice.
 */
package com.huawei.gamebox.buoy.sdk.service.topnotice;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;

final class HideAnimationListener extends SimpleAnimationListener
{
  private View view;
  private boolean shouldShowNotice;
  private Activity activity;

  HideAnimationListener(View view, boolean shouldShowNotice, Activity activity)
  {
    this.view = view;
    this.shouldShowNotice = shouldShowNotice;
    this.activity = activity;
  }

  @Override
  public final void onAnimationEnd(Animation animation)
  {
    // The bar leaves the layout once the hide animation ends.
    this.view.setVisibility(View.GONE);
    if (this.shouldShowNotice) {
      TopNoticeManager.getInstance().checkAndShowNotice(this.activity);
    }
  }
}
