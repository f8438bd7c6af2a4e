/*
 * Shows the on-screen control used while a screen recording runs: a status icon, a chronometer
 * counted from creation, and a background that can be tapped. Tapping the background, or letting
 * the chronometer pass 300000 ms, stops the recording through BuoyManager and swaps this window
 * for the floating icon window. A Timer runs clockTask every 500 ms from construction until the
 * view is detached. Detaching also stops any recording that is still running or paused.
 * toggleStatusIcon flips between a red and a normal icon image each time it is called.
 */
package com.huawei.gamebox.buoy.sdk.widget;

import android.content.Context;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.huawei.gamebox.buoy.sdk.core.FloatWindowManager;
import com.huawei.gamebox.buoy.sdk.core.util.ResourceUtil;
import com.huawei.gamebox.buoy.sdk.manager.BuoyManager;
import com.huawei.gamebox.buoy.sdk.service.state.WindowState;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

import java.util.Timer;
import java.util.TimerTask;

public class FloatWindowSVidView extends LinearLayout implements View.OnClickListener, Chronometer.OnChronometerTickListener
{
  private static final String logTag = FloatWindowSVidView.class.getSimpleName();
  private View bgView;
  private Chronometer chronometer;
  Context context;
  
  ImageView statusIcon;
  boolean redOn = false;
  


  /**
   * Cancelled in onDetachedFromWindow. A cancelled java.util.Timer accepts no new tasks, so this
   * view cannot restart its 500 ms task after detaching.
   */
  private Timer timer = new Timer();
  private TimerTask clockTask = new RefreshTimerTask(this);


  WeakViewHandler blinkHandler = new WeakViewHandler(this);
  


  public FloatWindowSVidView(Context context)
  {
    super(context);
    this.context = context;
    LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "buoy_window_screen_video"), this);
    this.bgView = findViewById(ResourceUtil.getIdResource(context, "bg"));
    this.bgView.setOnClickListener(this);
    
    this.statusIcon = ((ImageView)findViewById(ResourceUtil.getIdResource(context, "svid_status")));
    this.chronometer = ((Chronometer)findViewById(ResourceUtil.getIdResource(context, "chronometer")));
    this.chronometer.setOnChronometerTickListener(this);
    // The base is set to the current elapsed time, so the count starts at zero and
    // onChronometerTick measures the recording length from this moment.
    this.chronometer.setBase(SystemClock.elapsedRealtime());
    // The tick listener is registered before start(), so it receives every tick.
    this.chronometer.start();
    
    // The task first runs 500 ms after construction and then every 500 ms until the timer is
    // cancelled.
    this.timer.schedule(this.clockTask, 500L, 500L);
  }
  
  /**
   * Switches the recording status icon between its red and normal look.
   */
  static void toggleStatusIcon(FloatWindowSVidView view)
  {
    // redOn is flipped before the image is picked, so the image matches the new value. redOn
    // starts false, so the first call shows the red image.
    view.redOn = !view.redOn;
    if (view.redOn) {
      view.statusIcon.setImageResource(ResourceUtil.getDrawableResource(view.context, "buoy_svid_status_red"));
    } else {
      view.statusIcon.setImageResource(ResourceUtil.getDrawableResource(view.context, "buoy_svid_status_normal"));
    }
  }
  
  protected void onAttachedToWindow()
  {
    super.onAttachedToWindow();
  }
  
  public void onChronometerTick(Chronometer chronometer)
  {
    // 300000 ms is five minutes since the base set in the constructor. The check runs on each tick
    // of the chronometer.
    if (SystemClock.elapsedRealtime() - chronometer.getBase() > 300000L)
    {
      // The chronometer is stopped first, so later ticks cannot stop the recording or swap windows
      // a second time.
      chronometer.stop();
      BuoyManager.getInstance().stopRecord();
      createSmallWindow();
      Toast.makeText(this.context, ResourceUtil.getStringResource(this.context, "buoy_svid_amount_max_length"), Toast.LENGTH_LONG).show();
    }
  }
  
  public void onClick(View v)
  {
    BuoyManager.getInstance().stopRecord();
    createSmallWindow();
  }
  

  protected void onDetachedFromWindow()
  {
    DebugConfig.d(logTag, "enter onDetachedFromWindow");
    // Stops the 500 ms task so it no longer runs against a view that has been removed.
    this.timer.cancel();
    // stopRecord is called only when the state is RECORDING or PAUSED. In any other state the
    // recording is left alone.
    if (BuoyManager.getInstance().getState() == WindowState.RECORDING)
    {
      BuoyManager.getInstance().stopRecord(); } else {
      if (BuoyManager.getInstance().getState() == WindowState.PAUSED)
      {
        BuoyManager.getInstance().stopRecord();
      }
    }
    super.onDetachedFromWindow();
  }
  
  private void createSmallWindow()
  {
    DebugConfig.d(logTag, "FloatWindowManager.createSmallWindow on FloatWindowSVidView");
    // The floating icon window is shown before this window is removed.
    FloatWindowManager.showFloatWindow(this.context);
    FloatWindowManager.removeSVidWindow(this.context);
  }
}
