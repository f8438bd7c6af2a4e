/*
 * Implements the draggable floating icon. It also puts a red badge on top of the icon by wrapping
 * the inflated layout in a FrameLayout. The view moves its own window by changing the
 * WindowManager.LayoutParams that updateSideIcon stores, so those params must be set before a
 * touch is released or the screen rotates. A press reveals the full icon and posts a long-press
 * task after 2 s. A drag moves the window, and once it passes half the icon width it cancels the
 * pending tasks. A release snaps the window to the left or right edge and saves the position in
 * DeviceSessionStore. It opens the big window on a plain tap and posts a half-hide task after 2 s.
 * halfHidden, clickConsumed, wasShown and hasMoved are the state shared between these touch phases
 * and the static helpers.
 */
package com.huawei.gamebox.buoy.sdk.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Vibrator;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.huawei.gamebox.buoy.sdk.core.FloatWindowManager;
import com.huawei.gamebox.buoy.sdk.core.util.DisplayUtil;
import com.huawei.gamebox.buoy.sdk.core.util.ResourceUtil;
import com.huawei.gamebox.buoy.sdk.manager.BuoyManager;
import com.huawei.gamebox.buoy.sdk.manager.PermissionChecker;
import com.huawei.gamebox.buoy.sdk.service.DeviceSessionStore;
import com.huawei.gamebox.buoy.sdk.service.HianalyticsService;

public class FloatWindowSmallView
  extends LinearLayout
{
  /**
   * The status-bar-adjusted raw position of the press. Moves are measured against it to decide
   * whether the touch is a drag.
   */
  private float startRawX;
  private float startRawY;
  /**
   * Cleared on each press and set only by markClickConsumed. While it is true, a release does not
   * count as a tap.
   */
  boolean clickConsumed = false;
  private ImageView badgeLeft;
  private ImageView badgeRight;
  private int screenHeight;
  private int screenWidth;
  private WindowManager windowManager;
  private View smallWindowLayout = null;
  ImageView halfHideIcon = null;
  ImageView smallIcon = null;
  
  private FloatWindowBadge badge;
  /**
   * Holds the result of toggleHalfHide(false) on the press. It is true only when the icon was
   * already fully shown, so tapping a half-hidden icon only reveals it instead of opening the box.
   */
  private boolean wasShown = true;
  Context context = null;
  /**
   * The touch offsets inside the view. They are subtracted while dragging so the icon stays at the
   * same spot under the finger.
   */
  private float touchOffsetX;
  private float touchOffsetY;
  /**
   * Despite being set on press, these are overwritten on every move with the current
   * status-bar-adjusted raw position.
   */
  private float downRawX;
  private float downRawY;
  private WindowManager.LayoutParams layoutParams;
  private boolean hasMoved = false;
  /**
   * The boundary between the two edges. A window x beyond it is treated as docked on the right.
   */
  private float halfScreenWidth;
  private Handler pressHandler = null;
  private Runnable pressTask = null;
  private Handler hideHandler = null;
  
  private Runnable hideTask = null;
  






  /**
   * Starts true, matching the constructor showing the half-hide icon and hiding the full icon.
   */
  boolean halfHidden = true;
  private int orientation;
  /**
   * Raw touch Y values are reduced by this height before being compared with or stored into
   * layoutParams.y.
   */
  private int statusBarHeight;
  


  public FloatWindowSmallView(Context context)
  {
    super(context);


    // Used only through updateWindowLayout, to move this view's own window.
    this.windowManager = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE));

    LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "buoy_window_small"), this);
    this.smallWindowLayout = findViewById(ResourceUtil.getIdResource(context, "small_window_layout"));
    initScreenSize(context);
    this.context = context;
    this.halfHideIcon = ((ImageView)findViewById(ResourceUtil.getIdResource(context, "half_hide_small_icon")));
    this.smallIcon = ((ImageView)findViewById(ResourceUtil.getIdResource(context, "small_icon")));
    // The view starts in its half-hidden look, which is consistent with halfHidden being true.
    this.halfHideIcon.setVisibility(View.VISIBLE);
    this.smallIcon.setVisibility(View.GONE);
    
    this.badgeLeft = ((ImageView)findViewById(ResourceUtil.getIdResource(context, "badge_target_left")));
    this.badgeRight = ((ImageView)findViewById(ResourceUtil.getIdResource(context, "badge_target_right")));
    

    this.badge = new FloatWindowBadge(context);
    BadgeStyle badgeStyle = new BadgeStyle();
    // Default sizes and margins from BadgeStyle are applied only when the badge does not already
    // carry FrameLayout params.
    if (!(this.badge.getLayoutParams() instanceof FrameLayout.LayoutParams))
    {
      int width = DisplayUtil.dipToPixels(this.badge.getContext(), badgeStyle.width);
      int height = DisplayUtil.dipToPixels(this.badge.getContext(), badgeStyle.height);
      // The badge sits in the top-right corner by default.
      FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(width, height, Gravity.TOP | Gravity.RIGHT);
      badgeParams.rightMargin = DisplayUtil.dipToPixels(this.badge.getContext(), badgeStyle.rightMargin);
      badgeParams.leftMargin = DisplayUtil.dipToPixels(this.badge.getContext(), badgeStyle.leftMargin);
      badgeParams.topMargin = DisplayUtil.dipToPixels(this.badge.getContext(), badgeStyle.topMargin);
      this.badge.setLayoutParams(badgeParams);
    }
    this.badge.setTextColor(Color.WHITE);
    this.badge.setTypeface(Typeface.DEFAULT_BOLD);
    this.badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, badgeStyle.textSize);
    this.badge.setBackgroundResource(ResourceUtil.getDrawableResource(this.badge.getContext(), "buoy_red_dot"));
    this.badge.setGravity(Gravity.CENTER);
    this.badge.setText("");
    
    // Wrap the small window layout in a FrameLayout so the badge is drawn on top of it
    View target = this.smallWindowLayout;
    // An Android view can have only one parent, so the badge is detached from any current parent
    // before it is added to the new container.
    if (this.badge.getParent() != null) {
      ((ViewGroup)this.badge.getParent()).removeView(this.badge);
    }
    // If the layout has no ViewGroup parent, no wrapping happens and the badge is never attached.
    if ((target != null) && (target.getParent() instanceof ViewGroup))
    {
      ViewGroup parent = (ViewGroup)target.getParent();
      // The index is kept so the container takes the layout's exact place among its siblings.
      int index = parent.indexOfChild(target);
      parent.removeView(target);
      FrameLayout container = new FrameLayout(this.badge.getContext());
      ViewGroup.LayoutParams targetParams = target.getLayoutParams();
      // The container inherits the layout's original params and is inserted with them. The layout
      // itself is reset to fill the container, so the badge overlays the same area.
      container.setLayoutParams(targetParams);
      target.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
      parent.addView(container, index, targetParams);
      container.addView(target);
      container.addView(this.badge);
    }
    // The initial badge visibility follows DisplayUtil.hasAnyRedPoint at construction time.
    if (DisplayUtil.hasAnyRedPoint()) {
      setBadgeVisible(true);
    } else {
      setBadgeVisible(false);
    }
    

    // The starting orientation is recorded so onConfigurationChanged reacts only to a real
    // rotation.
    this.orientation = context.getResources().getConfiguration().orientation;
    this.statusBarHeight = DisplayUtil.getStatusBarHeight(context);
  }
  
  private synchronized void openGameBox()
  {
    // Opens the big window and then logs a fixed event id and value to the analytics service.
    FloatWindowManager.showBigWindow(getContext());
    
    HianalyticsService.getInstance().logEvent(getContext(), "150106", "01");
  }
  




  private void initScreenSize(Context context)
  {
    this.screenHeight = DisplayUtil.getScreenHeight(context);
    this.screenWidth = DisplayUtil.getScreenWidth(context);
    // For example, a screen 1080 px wide gives a boundary of 540.0.
    this.halfScreenWidth = (this.screenWidth / 2.0F);
  }
  






  private void updateWindowLayout(View target, ViewGroup.LayoutParams layoutParams)
  {
    try
    {
      // Any exception from the window manager is swallowed, so a failed move leaves the window
      // where it was without an error.
      this.windowManager.updateViewLayout(target, layoutParams);
    }
    catch (Exception e) {}
  }
  
  static boolean markClickConsumed(FloatWindowSmallView view)
  {
    // Always returns true. The flag stays set until the next ACTION_DOWN clears it.
    view.clickConsumed = true;
    return true;
  }
  




  private void cancelPressTask()
  {
    // Both the handler and the task are null until the first press creates them, so a call before
    // any press does nothing.
    if ((this.pressHandler != null) && (this.pressTask != null)) {
      this.pressHandler.removeCallbacks(this.pressTask);
    }
  }
  
  /**
   * Checks permission, signature and first-use state, then starts screen recording.
   */
  static void startScreenRecord(FloatWindowSmallView view)
  {
    // A state of 1 ends here with nothing done. A state of 2 leads to a permission request, and
    // any other value goes on to the signature, definition and recording steps in that order.
    int state = PermissionChecker.getInstance().getPermissionState(view.context);
    if (state != 1)
    {
      if (state == 2)
      {
        PermissionChecker.getInstance().requestPermission(view.context);
      }
      else if (!PermissionChecker.getInstance().isSignValid(view.context))
      {
        Toast.makeText(view.context, ResourceUtil.getStringResource(view.context, "buoy_gamebox_sign_invalid_msg"), Toast.LENGTH_SHORT).show();
      }
      else if (DeviceSessionStore.getInstance(view.context).getVideoDefinition(-1) == -1)
      {
        FloatWindowManager.showSVidDefinitionDialog(view.context);
      }
      else
      {
        if (view.context != null)
        {
          // The device vibrates for 200 ms just before recording starts, and only when a vibrator
          // service is available.
          Vibrator vibrator = (Vibrator)view.context.getSystemService(Context.VIBRATOR_SERVICE);
          if (vibrator != null) {
            vibrator.vibrate(200L);
          }
        }
        BuoyManager.getInstance().startRecord(view.getContext(), null);
      }
    }
  }
  
  /**
   * With true, spins the small icon through a full turn over 300 ms and leaves the rest to the
   * helper. With false, shows the full icon and marks it not half-hidden. Returns true when
   * halfHidden was unchanged at return time.
   */
  final boolean toggleHalfHide(boolean hide)
  {
    // The old value is captured before any change. The hide branch never changes halfHidden
    // itself, so a call with true always returns true.
    boolean old = this.halfHidden;
    ImageView animationView;
    RotateAnimation animation;
    if (hide)
    {
      animationView = this.smallIcon;
      SmallViewAnimationHelper animationHelper = new SmallViewAnimationHelper(this);
      if (animationView != null)
      {
        // The rotation turns 359 degrees about the icon's centre. Its end is handed to
        // SmallViewAnimationHelper through AnimationEndListener, and no visibility is changed
        // here.
        AnimationSet animationSet = new AnimationSet(true);
        animation = new RotateAnimation(0.0F, 359.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        animation.setDuration(300L);
        animation.setAnimationListener(new AnimationEndListener(animationHelper));
        animationSet.addAnimation(animation);
        
        animationView.startAnimation(animationSet);
      }
      
    }
    else
    {
      // Shows the full icon in place of the half-hide icon and clears halfHidden straight away,
      // with no animation.
      this.halfHideIcon.setVisibility(View.GONE);
      this.smallIcon.setVisibility(View.VISIBLE);
      this.halfHidden = false;
    }
    
    return old == this.halfHidden;
  }
  








  private void cancelHideTask()
  {
    // Does nothing until the first release creates the handler and the task.
    if ((this.hideHandler != null) && (this.hideTask != null))
    {
      this.hideHandler.removeCallbacks(this.hideTask);
    }
  }
  
  static boolean markHalfHidden(FloatWindowSmallView view)
  {
    // Only sets the flag and always returns true. The icons' visibility is not changed.
    view.halfHidden = true;
    return true;
  }
  
  static boolean rotateSmallIcon(FloatWindowSmallView view)
  {
    // Always returns true, because the hide branch of toggleHalfHide leaves halfHidden unchanged.
    return view.toggleHalfHide(true);
  }
  





  public final void updateSideIcon(WindowManager.LayoutParams params)
  {
    // The params stored here are the same object that touch handling and rotation later change and
    // pass to the window manager. For example, with a 540 px boundary, x = 1080 selects the
    // right-side drawables and a left-side badge, while x = 0 or null params select the left-side
    // look.
    this.layoutParams = params;
    // x past half the screen width means docked on the right. The hide icon, badge target and
    // badge gravity all mirror to the inward side.
    if ((this.layoutParams != null) && (this.layoutParams.x > (int)this.halfScreenWidth)) {
      this.halfHideIcon.setImageDrawable(ResourceUtil.getDrawableByName(this.context, "buoy_icon_hide_right"));
    } else {
      this.halfHideIcon.setImageDrawable(ResourceUtil.getDrawableByName(this.context, "buoy_icon_hide_left"));
    }
    
    if ((this.layoutParams != null) && (this.layoutParams.x > (int)this.halfScreenWidth))
    {
      this.badgeRight.setVisibility(View.GONE);
      this.badgeLeft.setVisibility(View.VISIBLE);
      this.badge.setBadgeGravity(Gravity.TOP | Gravity.LEFT);
    }
    else
    {
      this.badgeRight.setVisibility(View.VISIBLE);
      this.badgeLeft.setVisibility(View.GONE);
      this.badge.setBadgeGravity(Gravity.TOP | Gravity.RIGHT);
    }
  }
  





  public final void setBadgeVisible(boolean showBadge)
  {
    if (showBadge) {
      // GONE rather than INVISIBLE, so the hidden badge takes no layout space.
      this.badge.setVisibility(View.VISIBLE);
    } else {
      this.badge.setVisibility(View.GONE);
    }
  }
  
  public void onConfigurationChanged(Configuration newConfig)
  {
    super.onConfigurationChanged(newConfig);
    // The status bar height is read again on every configuration change, even when the orientation
    // is unchanged.
    this.statusBarHeight = DisplayUtil.getStatusBarHeight(getContext());
    if (this.orientation != newConfig.orientation)
    {
      this.orientation = newConfig.orientation;
      if (this.layoutParams != null)
      {
        // The ratio is taken before initScreenSize replaces screenHeight, so the window keeps its
        // relative height. For example, y = 400 on a 1920 px height gives 0.2083, which becomes y
        // = 225 on a 1080 px height.
        float yRatio = (float)this.layoutParams.y / this.screenHeight;
        initScreenSize(this.context);
        // A window docked at x = 0 stays on the left. Any other x is moved to the new right edge.
        if (this.layoutParams.x != 0) {
          this.layoutParams.x = this.screenWidth;
        }
        this.layoutParams.y = ((int)(yRatio * this.screenHeight));
        updateWindowLayout(this, this.layoutParams);
      }
    }
  }
  





  public boolean onTouchEvent(MotionEvent event)
  {
    // Without a context the event is consumed and nothing else is done.
    if (getContext() == null) {
      return true;
    }
    // The action is not masked, and actions other than down, up and move fall through. Every event
    // is consumed by returning true.
    switch (event.getAction())
    {
    case MotionEvent.ACTION_DOWN: 
      this.touchOffsetX = event.getX();
      this.touchOffsetY = event.getY();
      this.startRawX = event.getRawX();
      this.startRawY = (event.getRawY() - this.statusBarHeight);
      this.downRawX = event.getRawX();
      this.downRawY = (event.getRawY() - this.statusBarHeight);
      this.clickConsumed = false;
      this.hasMoved = false;
      // Every press brings the icon out of half-hide. The result, whether halfHidden was already
      // false, decides later whether a tap opens the box.
      this.wasShown = toggleHalfHide(false);
      // The handler is created on the first press on the thread handling touches, and the task is
      // reused after that. The long-press task runs 2 s after the press unless a release or a drag
      // cancels it.
      if (this.pressHandler == null) {
        this.pressHandler = new Handler();
      }
      if (this.pressTask == null) {
        this.pressTask = new LongPressTask(this);
      }
      this.pressHandler.postDelayed(this.pressTask, 2000L);
      
      // Cancels a pending half-hide, so the icon is not collapsed while it is being touched.
      cancelHideTask();
      break;
    case MotionEvent.ACTION_UP: 
      float pointX = event.getRawX();
      float pointY = event.getRawY();
      
      float offsetY = event.getY();
      float x = 0.0F;
      float y = 0.0F;
      // Gives the window top from the finger's screen Y, the status bar and the offset inside the
      // view, clamped to 0 at the top edge.
      y = pointY - this.statusBarHeight - offsetY;
      if (y < 0.0F) {
        y = 0.0F;
      }
      // Snaps x to an edge. For example, with a 1080 px width, pointX 300 gives x = 0 and pointX
      // 800 gives x = 1080. A pointX of 0 or less, or of the full width or more, leaves x at 0.
      if ((pointX > 0.0F) && (pointX <= this.halfScreenWidth)) {
        x = 0.0F;
      } else if ((pointX > this.halfScreenWidth) && (pointX < this.screenWidth)) {
        x = this.screenWidth;
      }
      // Requires layoutParams to have been set through updateSideIcon before the first release.
      this.layoutParams.x = ((int)x);
      this.layoutParams.y = ((int)y);
      
      // The snapped position is saved, so it can be reused when the icon is shown again.
      DeviceSessionStore store = DeviceSessionStore.getInstance(getContext());
      store.setPositionX(this.layoutParams.x);
      store.setPositionY(this.layoutParams.y);
      



      updateWindowLayout(this, this.layoutParams);
      
      // Refreshes the side-specific icon and badge after the snap, since the window may have
      // changed sides.
      updateSideIcon(this.layoutParams);
      
      // A tap needs no drag, no consumption by markClickConsumed, and an icon that was already
      // shown at press time.
      if ((!this.hasMoved) && (!this.clickConsumed) && (this.wasShown))
      {
        if (this.halfHidden)
        {
          toggleHalfHide(false);
        }
        else {
          openGameBox();
        }
      }
      
      cancelPressTask();
      
      if (this.hideHandler == null) {
        this.hideHandler = new Handler();
      }
      if (this.hideTask == null) {
        this.hideTask = new HalfHideTask(this);
      }
      // Each release posts a half-hide 2 s later. The next press, or a drag past the threshold,
      // cancels it.
      this.hideHandler.postDelayed(this.hideTask, 2000L);
      break;
    case MotionEvent.ACTION_MOVE: 
      // Dragging also reveals the full icon. Repeated calls on later moves change nothing further.
      toggleHalfHide(false);
      this.downRawX = event.getRawX();
      this.downRawY = (event.getRawY() - this.statusBarHeight);
      if (this.layoutParams != null)
      {
        // Subtracting the press offsets keeps the finger at the same point inside the icon while
        // the window follows it.
        this.layoutParams.x = ((int)(this.downRawX - this.touchOffsetX));
        this.layoutParams.y = ((int)(this.downRawY - this.touchOffsetY));
        updateWindowLayout(this, this.layoutParams);
      }
      


      if (!this.hasMoved)
      {
        // The threshold is half the full icon's width, for example 48 px for a 96 px icon, checked
        // separately on each axis. Once hasMoved is true it stays true until the next press.
        int moveThresh = this.smallIcon.getWidth() / 2;
        if ((Math.abs(this.startRawX - this.downRawX) <= moveThresh) && (Math.abs(this.startRawY - this.downRawY) <= moveThresh)) {
          this.hasMoved = false;
        } else {
          this.hasMoved = true;
        }
        if (this.hasMoved)
        {
          cancelPressTask();
          cancelHideTask();
        }
      }
      break;
    }
    
    return true;
  }
}
