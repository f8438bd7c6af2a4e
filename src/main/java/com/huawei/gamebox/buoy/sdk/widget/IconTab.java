/*
 * Provides one tab of a tab bar: an icon, a title and a red-dot marker inflated from a shared
 * layout. The icon comes either from a drawable resource or from a Base64 string decoded into a
 * bitmap. Both of these setters also install the FloatViewListener that receives clicks. A click
 * marks the tab selected and passes the clicked view to that listener. The one-argument
 * constructor also gives the tab equal-weight, centred layout params, while the two-argument
 * constructor leaves layout params to its caller.
 */
package com.huawei.gamebox.buoy.sdk.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.gamebox.buoy.sdk.core.util.Base64Util;
import com.huawei.gamebox.buoy.sdk.core.util.DisplayUtil;
import com.huawei.gamebox.buoy.sdk.core.util.ResourceUtil;
import com.huawei.gamebox.buoy.sdk.inter.FloatViewListener;
import com.huawei.gamebox.buoy.sdk.service.icon.IconManager;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

import java.io.ByteArrayInputStream;

public class IconTab
  extends LinearLayout
  implements View.OnClickListener
{
  /**
   * Set only by setIconResource or setIconData. Until one of them is called, a click only marks
   * the tab selected.
   */
  private FloatViewListener clickListener;
  private Drawable icon = null;
  private ImageView iconView;
  private Context context;
  private ImageView redPointView;
  private TextView titleView;
  /**
   * Stored and returned only, and never shown. The visible text is set separately through
   * setTitle.
   */
  private String tabName;
  
  public IconTab(Context context)
  {
    super(context);
    this.context = context;
    LayoutInflater inflater = LayoutInflater.from(context);
    View view = inflater.inflate(ResourceUtil.getLayoutId(context, "buoy_icon_tab"), this);
    this.titleView = ((TextView)view.findViewById(ResourceUtil.getIdResource(context, "tab_textview")));
    this.iconView = ((ImageView)view.findViewById(ResourceUtil.getIdResource(context, "tab_icon")));
    this.redPointView = ((ImageView)view.findViewById(ResourceUtil.getIdResource(context, "tab_redpoint")));
    // The red dot starts hidden until setRedPoint or updateRedPoint shows it.
    setRedPoint(false);
    setOnClickListener(this);
    // Full size with weight 1, so the tabs share the bar equally and are centred.
    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    lp.weight = 1.0F;
    lp.gravity = Gravity.CENTER;
    setLayoutParams(lp);
  }
  
  /**
   * The byte argument is not read. The only difference from the other constructor is that no
   * layout params are set here.
   */
  public IconTab(Context context, byte b) {
    super(context);
    this.context = context;
    LayoutInflater inflater = LayoutInflater.from(context);
    View view = inflater.inflate(ResourceUtil.getLayoutId(context, "buoy_icon_tab"), this);
    this.titleView = ((TextView)view.findViewById(ResourceUtil.getIdResource(context, "tab_textview")));
    this.iconView = ((ImageView)view.findViewById(ResourceUtil.getIdResource(context, "tab_icon")));
    this.redPointView = ((ImageView)view.findViewById(ResourceUtil.getIdResource(context, "tab_redpoint")));
    setRedPoint(false);
    setOnClickListener(this);
  }
  
  public final String getTabName()
  {
    return this.tabName;
  }
  
  public final void setIconResource(int resourceId, FloatViewListener listener)
  {
    this.clickListener = listener;
    // The drawable is set as the ImageView's background, so it is stretched to the view's bounds.
    this.icon = this.context.getResources().getDrawable(resourceId);
    this.iconView.setBackgroundDrawable(this.icon);
  }
  









  public final void setTabName(String name)
  {
    this.tabName = name;
  }
  







  public final void setIconData(String iconData, FloatViewListener listener)
  {
    this.clickListener = listener;
    IconManager.getInstance();
    // The Base64 text is decoded to bytes, then read as a bitmap from an in-memory stream and
    // wrapped in a drawable.
    byte[] iconDatas = Base64Util.decode(iconData);
    ByteArrayInputStream bais = new ByteArrayInputStream(iconDatas);
    Bitmap iconBitmap = BitmapFactory.decodeStream(bais);
    this.icon = new BitmapDrawable(iconBitmap);
    this.iconView.setBackgroundDrawable(this.icon);
  }
  






  public final void setRedPoint(boolean isVisible)
  {
    DebugConfig.d("IconTab", " setRedPoint flag : " + isVisible);
    if (isVisible) {
      this.redPointView.setVisibility(View.VISIBLE);
    } else {
      this.redPointView.setVisibility(View.GONE);
    }
  }
  




  public final void setDefaultPadding()
  {
    // Adds 12 dp of padding on the left and right only, converted to pixels for this display.
    setPadding(DisplayUtil.dipToPixels(this.context, 12.0F), 0, DisplayUtil.dipToPixels(this.context, 12.0F), 0);
  }
  
  public final void setTitle(String title) {
    this.titleView.setText(title);
    // TextView.setTextSize(float) uses sp units, so every title is shown at 12 sp.
    this.titleView.setTextSize(12.0F);
  }
  
  /**
   * The red dot shows while the tab with this id is marked for it (DisplayUtil.hasRedPoint).
   */
  public final void updateRedPoint(String tabId)
  {
    if (DisplayUtil.hasRedPoint(tabId)) {
      setRedPoint(true);
    } else {
      setRedPoint(false);
    }
  }
  
  public void onClick(View v)
  {
    // Nothing in this class clears the selected state.
    setSelected(true);
    if (this.clickListener != null) {
      this.clickListener.onTabClick(v);
    }
  }
}
