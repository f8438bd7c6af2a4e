/*
 * Scrolls single-line text from off the right edge until it has fully passed the left edge, and
 * repeats this for a set number of passes. After the last pass it calls a DialogCallback. The view
 * drives itself as a Runnable: each run() shifts the content by speed pixels and posts itself
 * again 10 ms later. At the end of a pass, nextTime either starts another pass or stops and fires
 * the callback. setData resets the counters and starts the loop, and stopScroll ends it at the
 * next run.
 */
package com.huawei.gamebox.buoy.sdk.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

public class MarqeeTextView
  extends TextView
  implements Runnable
{
  private static final String TAG = "BuoySDK_MarqeeTextView";
  private static final int DELAY_TIME = 10;
  /**
   * The text's width in pixels, measured again on every setText. A pass ends once the scroll
   * offset reaches it.
   */
  private int textWidth;
  /**
   * Checked at the start of each run. The run that finds it set returns without posting itself
   * again, which ends the loop.
   */
  private boolean isStop = false;
  private int currentScrollX;
  private int repeatCount = 0;
  
  private String mText;
  private int mRepeat;
  private DialogCallback callBack;
  
  public MarqeeTextView(Context context)
  {
    super(context);
    init();
  }
  
  public MarqeeTextView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    init();
  }
  
  public MarqeeTextView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    init();
  }
  
  public void init()
  {
    setEllipsize(TextUtils.TruncateAt.MARQUEE);
    setSingleLine(true);
    // Marks that the next run places the text just off the right edge instead of advancing it.
    this.first = true;
  }
  
  private int speed;
  private boolean first = true;
  
  public void run()
  {
    if (this.isStop) {
      return;
    }
    if (this.first)
    {
      this.first = false;
      // A negative scroll of the view's width shifts the text fully off the right edge.
      this.currentScrollX = (-getWidth());

    }
    else
    {
      this.currentScrollX += this.speed;
    }
    scrollTo(this.currentScrollX, 0);
    // For example, with a 300 px view, 600 px text and speed 2, a pass takes 450 steps from -300
    // to 600, which is at least 4.5 s at one step per 10 ms.
    if (getScrollX() >= this.textWidth)
    {
      // The position is reset before nextTime, so the next pass starts off the right edge.
      this.currentScrollX = (-getWidth());
      scrollTo(this.currentScrollX, 0);
      nextTime();
    }
    else {
      postDelayed(this, 10L);
    }
  }
  
  public void setText(CharSequence text, TextView.BufferType type)
  {
    super.setText(text, type);
    // TextView.setText(CharSequence) also ends up in this override, so the width stays in step
    // with any text change.
    measureTextWidth();
  }
  
  private void nextTime() {
    this.repeatCount += 1;
    DebugConfig.d("BuoySDK_MarqeeTextView", "repeatCount = " + this.repeatCount);
    // An mRepeat of 0 or 1 stops after the first pass.
    if (this.repeatCount >= this.mRepeat)
    {
      stopScroll();
      if (this.callBack != null)
      {
        DebugConfig.d("BuoySDK_MarqeeTextView", "callBack onStop");
        this.callBack.onAction();
      }
    }
    else
    {
      startScroll();
    }
  }
  
  private void measureTextWidth()
  {
    this.textWidth = ((int)getPaint().measureText(getText().toString()));
  }
  
  public void startScroll()
  {
    this.isStop = false;
    // Removing callbacks before posting keeps at most one run queued, so repeated calls do not
    // speed up the scroll.
    removeCallbacks(this);
    post(this);
  }
  
  public void stopScroll()
  {
    this.isStop = true;
  }
  
  /**
   * Empty text or a speed of 0 or less is ignored. A fractional speed is truncated, but to no less
   * than 1, so 0.5 becomes 1. Each call starts a new count of repeats.
   */
  public void setData(String text, float speed, int repeatCount, DialogCallback callBack)
  {
    if ((TextUtils.isEmpty(text)) || (speed <= 0.0F)) {
      return;
    }
    this.mText = text;
    this.mRepeat = repeatCount;
    this.repeatCount = 0;
    // For example, 2.7 becomes 2.
    this.speed = Math.max(1, (int)speed);
    this.callBack = callBack;
    DebugConfig.d("BuoySDK_MarqeeTextView", "setData:speed = " + speed + ",repeatCount = " + repeatCount);
    // setText measures the new width before the scroll starts.
    setText(this.mText);
    startScroll();
  }
}
