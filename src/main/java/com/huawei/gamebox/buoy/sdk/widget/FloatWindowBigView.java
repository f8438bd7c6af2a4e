/*
 * Builds the expanded floating panel: the constructor inflates its layout, wires the close icon
 * and adds one IconTab per entry of ConstantsHolder.tabInfos in rows of four. Each tab reports
 * clicks to onTabClick, which runs PermissionChecker's install and signature checks before opening
 * a record screen or sending an ExtPublicProxy request and closing the panel. The close icon
 * switches back to the small window through FloatWindowManager.showFloatWindow, and
 * updateRedPoints refreshes each badge from the tab id kept in the view tag.
 */
package com.huawei.gamebox.buoy.sdk.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.gamebox.buoy.sdk.core.FloatWindowManager;
import com.huawei.gamebox.buoy.sdk.core.util.ConstantsHolder;
import com.huawei.gamebox.buoy.sdk.core.util.DisplayUtil;
import com.huawei.gamebox.buoy.sdk.core.util.ResourceUtil;
import com.huawei.gamebox.buoy.sdk.core.util.StringUtil;
import com.huawei.gamebox.buoy.sdk.inter.FloatViewListener;
import com.huawei.gamebox.buoy.sdk.manager.PermissionChecker;
import com.huawei.gamebox.buoy.sdk.net.bean.TabInfo;
import com.huawei.gamebox.buoy.sdk.service.ExtPublicProxy;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 浮窗的大视图，显示的是应用图标列表. 监听点击事件，当大浮窗中
 * 的图标被点击时，根据图标的名称去打开相应的页面。
 */
public class FloatWindowBigView extends LinearLayout implements
		View.OnClickListener, FloatViewListener
{

	private Context						context;

	/**
	 * Holds every tab built by buildTabs; it stays empty when tabInfos is null, and
	 * updateRedPoints then does nothing.
	 */
	private List<IconTab>				tabs = new ArrayList<IconTab>();

	private RelativeLayout				bigLayout;
	
	public FloatWindowBigView(Context context)
	{
		super(context);
		this.context = context;

		// Inflated into this view itself, so the findViewById lookups below search the inflated
		// layout.
		LayoutInflater
				.from(context)
				.inflate(ResourceUtil.getLayoutId(context, "buoy_window_big"), this);

		View bigFrame = findViewById(ResourceUtil.getIdResource(context,
				"big_window_layout"));
		// Rows of tabs are added to this layout, so it must be found before buildTabs runs.
		bigLayout = (RelativeLayout) bigFrame.findViewById(ResourceUtil.getIdResource(context,
				"bigViewLayout"));

		View close = findViewById(ResourceUtil.getIdResource(context, "closeIcon"));
		close.setOnClickListener(this);

		TextView title = (TextView) findViewById(ResourceUtil.getIdResource(context,
				"title"));

		ResourceUtil.setSlimTypeface(title);// font

		buildTabs();
	}
	
	private void openTab(ExtPublicProxy.EXT_PUBLIC_OPEN_TYPE openType, View view, String tabId) {
		// Sends the open request first, then removes the big window, then clears the tab's red
		// point both in DisplayUtil's store and on the icon.
		ExtPublicProxy proxy = new ExtPublicProxy(context, openType, tabId);
		proxy.send();
		FloatWindowManager.removeBigWindow(context);
		DisplayUtil.clearRedPoint(tabId);
		if (view instanceof IconTab) {
			((IconTab)view).setRedPoint(false);
		}
	}

	/**
	 * 生成tab菜单
	 */
	private void buildTabs()
	{
		List<TabInfo> tabInfos = ConstantsHolder.tabInfos;
		if (tabInfos == null) {
			DebugConfig.d("FloatWindowBigView", "Tab菜单列表为空，页面展示异常");
			return;

		} else {
			// A fresh list replaces the field before tabs are added.
			tabs = new ArrayList<IconTab>();
			int lineCount = 0;
			int tabCount = 0;
			LinearLayout line = null;
			for (TabInfo tabInfo : tabInfos) {
				tabCount++;
				if (line == null) {
					line = new LinearLayout(getContext());
					line.setGravity(Gravity.LEFT);
					line.setLayoutParams(new LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT));
					line.setOrientation(LinearLayout.HORIZONTAL);
				}

				IconTab tab = new IconTab(context, (byte) 0);
				tab.setDefaultPadding();
				// The icon drawable is looked up by the tab's statKey_ in tabIconNames, and this
				// view is handed to the tab as its listener.
				tab.setIconResource(ResourceUtil.getDrawableResource(context,
						ConstantsHolder.tabIconNames.get(tabInfo.statKey_)), this);
				tab.setTitle(tabInfo.tabName_);
				// The tab id kept in the tag is what onTabClick and updateRedPoints read back.
				tab.setTag(tabInfo.tabId_);
				tab.setTabName(tabInfo.statKey_);
				tab.updateRedPoint(tabInfo.tabId_);

				line.addView(tab);

				tabs.add(tab);

				// A row is closed after every fourth tab or at the last one; with six tabs, row 0
				// holds tabs 1 to 4 at top margin 62 dp and row 1 holds tabs 5 and 6 at 86 + 62 =
				// 148 dp.
				if (tabCount % 4 == 0 || tabCount >= tabInfos.size()) {
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					params.topMargin = DisplayUtil.dipToPixels(getContext(),
							(float) (86 * lineCount + 62));
					params.leftMargin = DisplayUtil.dipToPixels(getContext(), 19.0F);
					bigLayout.addView(line, params);
					lineCount++;
					// Clearing the row makes the next tab start a new one.
					line = null;
				}

			}
		}

	}

	/**
	 * 当有消息变化时，及时更新红点状态
	 */
	public final void updateRedPoints() {
		
		for (IconTab item : tabs) {
			Object tag = item.getTag();
			// Tabs whose tag is not a String keep their current badge.
			if (null != tag && tag instanceof String) {
				item.updateRedPoint((String)tag);
			}
		}
	}
	
	@Override
	public final void onTabClick(View view)
	{
		String tabId = (String) view.getTag();
		String tabName = "";
		if (view instanceof IconTab) {
			tabName = ((IconTab)view).getTabName();
		}
		
		// A tab without an id or a name is ignored.
		if (StringUtil.isNull(tabId) || StringUtil.isNull(tabName)) return;
		// Checks run in order: a failed tab permission starts the install check, a bad signature
		// shows a toast, and only then is the tab opened; "record" opens the record screen,
		// "infor" the info page, and any other name the web view.
		if (!PermissionChecker.getInstance().canOpenTab(context, tabId)) {
			PermissionChecker.getInstance().checkInstall(context);//Check
		} else if (!PermissionChecker.getInstance().isSignValid(context)) {
			Toast.makeText(context, ResourceUtil.getStringResource(context, "buoy_gamebox_sign_invalid_msg"), Toast.LENGTH_SHORT).show();
		} else if (tabName.equals("record")) {
			FloatWindowManager.openRecord(context);
		} else if (tabName.equals("infor")) {
			openTab(ExtPublicProxy.EXT_PUBLIC_OPEN_TYPE.OPEN_TYPE_INFOR, view, tabId);
		} else {
			openTab(ExtPublicProxy.EXT_PUBLIC_OPEN_TYPE.OPEN_TYPE_WEBVIEW, view, tabId);
		}
	}

	/**
	 * 关闭图标的点击事件，点击后关闭大浮窗，显示小浮窗。
	 */
	@Override
	public void onClick(View view)
	{
		// Compares against the id resolved at runtime, so only the close icon reacts.
		if (view.getId() == ResourceUtil.getIdResource(context, "closeIcon")) {
			DebugConfig.d("FloatWindowBigView",
					"FloatWindowManager.createSmallWindow on FloatWindowBigView");
			FloatWindowManager.showFloatWindow(context);
		}
	}

}
