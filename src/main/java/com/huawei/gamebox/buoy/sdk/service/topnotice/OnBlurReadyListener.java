/*
 * Called once a notice background blur is done, with the activity and the notice root view.
 */
package com.huawei.gamebox.buoy.sdk.service.topnotice;

import android.app.Activity;
import android.view.View;

public abstract interface OnBlurReadyListener
{
  public abstract void onBlurReady(Activity activity, View view);
}
