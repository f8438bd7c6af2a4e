/*
 * Drives the top notice bars shown over a game activity. startupExecute sends a startup request;
 * notifyResult stores the session and notice settings from the response and then starts an async
 * account login, whose LoginCallback brings user info to showAsyncLoginNotice. checkAndShowNotice
 * reads showType and either asks the server whether to show a notice or shows the title bar at
 * once. Each bar is inflated and added as a content view of fixed height. It gets a blurred copy
 * of the screen strip it covers as background, and a blur callback then shows it.
 */
package com.huawei.gamebox.buoy.sdk.service.topnotice;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.gamebox.buoy.sdk.manager.PermissionChecker;
import com.huawei.gamebox.buoy.sdk.core.util.ConstantsHolder;
import com.huawei.gamebox.buoy.sdk.core.util.ResourceUtil;
import com.huawei.gamebox.buoy.sdk.core.util.StringUtil;
import com.huawei.gamebox.buoy.sdk.impl.BuoyOpenSDK;
import com.huawei.gamebox.buoy.sdk.net.bean.FrontExtraInfo;
import com.huawei.gamebox.buoy.sdk.net.bean.NoticeUserValidReq;
import com.huawei.gamebox.buoy.sdk.net.bean.StartupRequest;
import com.huawei.gamebox.buoy.sdk.net.bean.StartupResponse;
import com.huawei.gamebox.buoy.sdk.net.bean.StoreRequestBean;
import com.huawei.gamebox.buoy.sdk.net.bean.StoreResponseBean;
import com.huawei.gamebox.buoy.sdk.net.inter.IStoreCallBack;
import com.huawei.gamebox.buoy.sdk.net.thread.StoreTask;
import com.huawei.gamebox.buoy.sdk.service.DeviceSessionStore;
import com.huawei.gamebox.buoy.sdk.service.NoticeManager;
import com.huawei.gamebox.buoy.sdk.service.UrlSigner;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;
import com.huawei.gamebox.buoy.sdk.widget.MarqeeTextView;
import com.huawei.hwid.openapi.OpenHwID;

import java.util.HashMap;

import org.json.JSONObject;

public final class TopNoticeManager  implements IStoreCallBack
{
    /**
     * Created lazily without locking. The activity field is overwritten by each startupExecute and
     * read later by notifyResult and LoginCallback.
     */
    private static TopNoticeManager instance;
    Activity activity;

    public static TopNoticeManager getInstance() {
        if (null == instance) {
            instance = new TopNoticeManager();
        }
        return instance;
    }

    /**
     * 异步登录的通知栏
     */
    public static void showAsyncLoginNotice(Activity activity, String userInfo)
    {
        // Returns quietly on empty user info, a missing or finishing activity, JSON that fails to
        // parse or lacks userName, or an empty name. Only after all these checks pass is the small
        // window shown and the bar built.
        if (StringUtil.isNull(userInfo))
        {
            DebugConfig.e("BuoySDK_TopNotice", "userInfo is null");
            return;
        }
        if ((activity == null) || (activity.isFinishing())) {
            return;
        }
        String userName = null;
        try
        {
            JSONObject userJson = new JSONObject(userInfo);
            // JSONObject.getString throws when the key is absent, which falls into the catch and
            // returns.
            userName = userJson.getString("userName");
        }
        catch (Exception parseException) {
            DebugConfig.e("BuoySDK_TopNotice", "Fail to parse userInfo:" + parseException.toString());
            return;
        }
        if (StringUtil.isNull(userName))
        {
            DebugConfig.e("BuoySDK_TopNotice", "userName is null");
            return;
        }
        BuoyOpenSDK.getIntance().showSmallWindow(activity);
        try
        {
            int layoutId = ResourceUtil.getLayoutId(activity, "buoy_top_async_login");
            View noticeView = LayoutInflater.from(activity).inflate(layoutId, null);
            int viewId = ResourceUtil.getIdResource(activity, "top_notice_bg");
            View bgView = noticeView.findViewById(viewId);
            viewId = ResourceUtil.getIdResource(activity, "top_notice_text");
            TextView textView = (TextView)noticeView.findViewById(viewId);
            int stringId = ResourceUtil.getStringResource(activity, "buoy_async_login_notice");
            // The user name fills the format argument of the notice string resource.
            String noticeText = activity.getString(stringId, userName);
            textView.setText(noticeText);
            ViewBlurHelper.getInstance();
            // The bar is 60 dp high, the same height captureTopBitmap cuts, so the blurred strip
            // matches the bar.
            int height = ViewBlurHelper.dpToPx(activity);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, height);
            // The view is attached before the blur is applied, because the blur waits for the
            // view's first pre-draw.
            activity.addContentView(noticeView, layoutParams);
            Bitmap topBitmap = captureTopBitmap(activity);
            OnBlurReadyListener blurCallback = new ShowBlurCallback();
            ViewBlurHelper.applyBlur(topBitmap, bgView, activity, noticeView, blurCallback);
            return;
        }
        catch (Exception showException)
        {

            // Errors while building the bar are logged and swallowed, so they do not reach the
            // caller.
            DebugConfig.e("BuoySDK_TopNotice", "showAsyncLoginNotice exception:", showException);
        }
    }

    /**
     * 获取当前activity的顶部图片
     *
     * @param activity
     * @return 顶部图片
     */
    private static Bitmap captureTopBitmap(Activity activity) {
        // Cuts a strip from the decor view's drawing cache: full display width, 60 dp high,
        // starting just below the status bar and, if present, the action bar. Example: a frame top
        // of 72 px, an action bar of 168 px and density 3 give a strip starting at y 240 with
        // height 180.
        View view = activity.getWindow().getDecorView();
        view.buildDrawingCache();
        Rect rect = new Rect();
        view.getWindowVisibleDisplayFrame(rect);
        // The top of the visible display frame is taken as the status bar height.
        int statusBarHeight = rect.top;
        Display display = activity.getWindowManager().getDefaultDisplay();
        if (null != activity.getActionBar()) {
            statusBarHeight += activity.getActionBar().getHeight();
        }
        int width = display.getWidth();
        view.setDrawingCacheEnabled(true);
        Bitmap drawingCache = view.getDrawingCache();

        ViewBlurHelper.getInstance();
        // The strip is cut before destroyDrawingCache frees the cache. createBitmap throws when
        // the strip extends past the cache's size.
        Bitmap bitmap = Bitmap.createBitmap(drawingCache, 0, statusBarHeight, width, ViewBlurHelper.dpToPx(activity));
        view.destroyDrawingCache();
        return bitmap;
    }

    /**
     * 显示公告提示条
     *
     * @param context
     */
    static void showNoticeTitle(final Context context) {
        // Does nothing unless the context is a live activity and extraParams holds a non-empty
        // noticeTitle.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (null != activity && !activity.isFinishing()) {
                if (!TextUtils.isEmpty(ConstantsHolder.extraParams.get("noticeTitle"))) {
                    int topNoticeLayoutId = ResourceUtil.getLayoutId(activity, "buoy_top_notice_title");
                    View topNoticeView = LayoutInflater.from(activity).inflate(topNoticeLayoutId, null);
                    View bgView = topNoticeView.findViewById(ResourceUtil.getIdResource(context, "top_notice_bg"));
                    View noticeLayoutView = topNoticeView.findViewById(ResourceUtil.getIdResource(context, "top_notice_layout"));
                    // Clicks are caught on the inner layout, but the listener hides the whole
                    // inflated bar.
                    noticeLayoutView.setOnClickListener(new NoticeClickListener(context, topNoticeView));
                    MarqeeTextView marqeeTextView = (MarqeeTextView) topNoticeView.findViewById(ResourceUtil.getIdResource(context, "top_notice_text"));
                    String noticeTitle = ConstantsHolder.extraParams.get("noticeTitle");
                    // Portrait passes 3, any other orientation passes 6.
                    int speed = Configuration.ORIENTATION_PORTRAIT == activity.getResources().getConfiguration().orientation ? 3 : 6;
                    // The marquee gets the title, the speed and a callback that hides this bar
                    // when it fires.
                    marqeeTextView.setData(noticeTitle, speed, 2, new DismissNoticeCallback(activity, topNoticeView));
                    ViewBlurHelper.getInstance();
                    int height = ViewBlurHelper.dpToPx(activity);
                    activity.addContentView(topNoticeView, new FrameLayout.LayoutParams(-1, height));
                    // HideBlurCallback shows the bar once the blur is ready, so the bar appears
                    // only after its first pre-draw.
                    ViewBlurHelper.applyBlur(captureTopBitmap(activity), bgView, activity, topNoticeView, new HideBlurCallback());

                }
            }
        }
    }

    /**
     * Keeps the activity for the login that notifyResult starts, then runs the startup request
     * asynchronously with this manager as the result callback.
     */
    public final void startupExecute(Activity activity) {
        DebugConfig.d("BuoySDK_TopNotice", "startupExecute context:" + activity);
        this.activity = activity;
        StartupRequest startupRequest = StartupRequest.newInstance(activity);
        new StoreTask(startupRequest, this, activity).execute(new StoreRequestBean[]{startupRequest});
    }

    /**
     * 查询公告，或者显示公告
     *
     * @param context
     */
    public final void checkAndShowNotice(Context context) {
        // Does nothing unless the SDK's checkShowInit passes. Missing extraParams are replaced by
        // a map with showType 3, which matches neither branch, so nothing is shown. showType 1
        // asks the server first through NoticeValidCallback, and 2 shows the title bar at once.
        if (BuoyOpenSDK.getIntance().checkShowInit(context)) {
            if (ConstantsHolder.extraParams == null) {
                ConstantsHolder.extraParams = new HashMap<String, String>();
                ConstantsHolder.extraParams.put("showType", "3");
            }
            if ("1".equals(ConstantsHolder.extraParams.get("showType"))) {
                NoticeUserValidReq noticeUserValidReq = NoticeUserValidReq.newInstance(context);
                new StoreTask(noticeUserValidReq, new NoticeValidCallback(this, context), context, 2)
                        .execute(new StoreRequestBean[]{noticeUserValidReq});
            } else if ("2".equals(ConstantsHolder.extraParams.get("showType"))) {
                showNoticeTitle(context);
            }
        }
    }

    @Override
    public final void notifyResult(StoreRequestBean requestBean, StoreResponseBean responseBean, Context appContext) {
        // Only a StartupResponse is handled. Session values, tab info, whitelist domains, notice
        // settings, update info and the game sign are stored only when rtnCode_ is 0 and tabInfo_
        // is non-empty. Any exception inside is logged and dropped.
        try {
            if (responseBean instanceof StartupResponse) {
                StartupResponse startupResponse = (StartupResponse) responseBean;
                if (startupResponse.rtnCode_ == 0) {
                    if (startupResponse.checkParam_ != 0) {
                        // A failed parameter check only warns; processing goes on.
                        Toast.makeText(appContext, ResourceUtil.getStringResource(appContext, "buoy_validParamFail"), Toast.LENGTH_LONG).show();
                    }
                    // An empty tab list skips all storing, leaving earlier values and
                    // notInitialized unchanged.
                    if (startupResponse.tabInfo_ != null && startupResponse.tabInfo_.size() != 0) {
                        DeviceSessionStore sessionStore = DeviceSessionStore.getInstance(appContext);
                        sessionStore.setHcrId(startupResponse.hcrId_);
                        sessionStore.setSignIv(startupResponse.sign_);
                        sessionStore.setFansHttps(startupResponse.fansHttpsUrl_);
                        BuoyOpenSDK.getIntance().setTabInfo(startupResponse.tabInfo_);
                        ConstantsHolder.whitelistUrls = UrlSigner.decodeDomains(startupResponse.urlList_, appContext);
                        // A missing notice map is replaced by one with isShowNotice set to 0, so
                        // normalizing and storing still get a map.
                        if (startupResponse.noticeMap_ == null) {
                            startupResponse.noticeMap_ = new HashMap();
                            startupResponse.noticeMap_.put("isShowNotice", String.valueOf(0));
                        }
                        NoticeManager.normalizeNoticeParams(startupResponse.noticeMap_);
                        DebugConfig.d("BuoySDK_TopNotice", "noticeMap isShowNotice:" + startupResponse.noticeMap_.get("isShowNotice") + ", isNeedUser:" + startupResponse.noticeMap_.get("isNeedUser") + ", noticeTitle:" + startupResponse.noticeMap_.get("noticeTitle"));
                        NoticeManager.setNoticeInfo(appContext, startupResponse.noticeMap_);
                        ConstantsHolder.updateInfo = startupResponse.convertResponse2UpdateInfo();
                        DebugConfig.d("BuoySDK_TopNotice", "newVersion:" + startupResponse.newVersion_);
                        // notInitialized is cleared only here, after all startup data is stored.
                        ConstantsHolder.notInitialized = false;
                        FrontExtraInfo info = new FrontExtraInfo(appContext, startupResponse.extra_, (StartupRequest) requestBean);
                        PermissionChecker.getInstance().setGameSign(info.getGameSign());
                    }
                }
                // The async login starts for any StartupResponse, even a failed one, and uses the
                // activity kept by startupExecute rather than appContext.
                OpenHwID.asyncLogin(activity, new LoginCallback(this));
            }
        } catch (Exception ex) {
            DebugConfig.e("BuoySDK_TopNotice", ex.toString());
        }
    }

    @Override
    public final void prePostResult(StoreRequestBean requestBean, StoreResponseBean responseBean, Context appContext) {
    }


}
