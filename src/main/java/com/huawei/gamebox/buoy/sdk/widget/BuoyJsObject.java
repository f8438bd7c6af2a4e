/*
 * Exposes methods to page JavaScript in a WebView via @JavascriptInterface: signing, session
 * flags, install checks, app launch, clipboard, toasts, downloads and account switching. Script
 * calls arrive on a WebView-owned thread, so the methods that open pages, switch apps or recharge
 * post a task through mHandler, which runs it on the thread that built this object. A JsCallback
 * registered through registerCallBack is told when the user switches account. The constructor
 * needs a thread with a Looper, because new Handler() binds to it.
 */
package com.huawei.gamebox.buoy.sdk.widget;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.huawei.gamebox.buoy.sdk.core.util.ConstantsHolder;
import com.huawei.gamebox.buoy.sdk.core.util.DisplayUtil;
import com.huawei.gamebox.buoy.sdk.core.util.ResourceUtil;
import com.huawei.gamebox.buoy.sdk.core.util.StringUtil;
import com.huawei.gamebox.buoy.sdk.impl.BuoyOpenSDK;
import com.huawei.gamebox.buoy.sdk.inter.JsCallback;
import com.huawei.gamebox.buoy.sdk.manager.SessionManager;
import com.huawei.gamebox.buoy.sdk.service.AccountHelper;
import com.huawei.gamebox.buoy.sdk.service.ApkUpdater;
import com.huawei.gamebox.buoy.sdk.service.DeviceSessionStore;
import com.huawei.gamebox.buoy.sdk.service.ExtPublicProxy;
import com.huawei.gamebox.buoy.sdk.service.HianalyticsService;
import com.huawei.gamebox.buoy.sdk.service.UrlSigner;
import com.huawei.gamebox.buoy.sdk.util.BuoyConstant;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

import org.json.JSONObject;

public class BuoyJsObject
{

	private static final String TAG = "BuoyJsObject";

	public BuoyJsObject(Context cxt)
	{
		mContext = cxt;
		// Binds to the constructing thread's Looper and throws if that thread has none; every task
		// posted below runs on that thread.
		mHandler = new Handler();
	}
	
	public void registerCallBack(JsCallback callback){
		mJsCallBack = callback;
	}
	
	@JavascriptInterface
	public void redirectUrl(String params, String url) {
		try{
			String baseUrl = ResourceUtil.appendQuerySeparator(url);
			// params is appended as given, without URL encoding, so script must pass an
			// already-encoded value.
			String paramsQuery = "params=" + params;
			baseUrl = baseUrl + paramsQuery;
            UrlSigner signer = new UrlSigner(mContext);
            
            String signedUrl = "";
            try {
                // A signing failure logs and returns before anything is posted, so no page opens.
                signedUrl = signer.buildSignedUrl(baseUrl);
            } catch (Exception e) {
            	 DebugConfig.e(TAG, "Error exist in createUrlParams" + e.toString());
            	 return;
            }
             // Keeps only the part of baseUrl before its first '?' and appends the signer's output
             // as the query, so the original query, including params=..., reaches the page only
             // through what buildSignedUrl returns; for example "h/p?params=x" is cut to "h/p"
             // before the separator is added.
             signedUrl = ResourceUtil.appendQuerySeparator(baseUrl.split("\\?")[0])+signedUrl;
			
			if (mHandler != null) {
				mHandler.post(new OpenNoticeSafeTask(this, signedUrl));
			}
		} catch (Exception e) {
			 DebugConfig.e(TAG, e.toString());
		}
	}
	
    @JavascriptInterface
    public String getSignPathParams(String path,String params){
        UrlSigner signer = new UrlSigner(mContext);
        String result = "";
        try {
            // Signed text is path, then params, then cpId, with a part StringUtil.isNull reports
            // replaced by ""; for path "/a", params "x=1" and cpId "C" the text is "/ax=1C".
            String textToSign = (StringUtil.isNull(path) ? "" : path) + (StringUtil.isNull(params) ? "" :params);
            String cpId = BuoyOpenSDK.getIntance().cpId;
            textToSign += cpId;
            
            byte[] data = textToSign.getBytes("UTF-8");
            // RSA-signs the UTF-8 bytes with the SDK's privateKey; any exception, including from
            // rsaSign, is logged and "" is returned to script.
            result = ResourceUtil.rsaSign(data,
                    BuoyOpenSDK.getIntance().privateKey);
            
        } catch (Exception e) {
            DebugConfig.e("@JavascriptInterface getSignPathParams error : ", e.toString());
        }
        return result;
        
    }

	// 获取加签串
	/**
	 * @Function: Js调用获取加签串
	 */
	@JavascriptInterface
	public String getSign()
	{
		DebugConfig.d(TAG, "getSign getSign:");
		// Returns the stored sign IV string as-is.
		String sign = DeviceSessionStore.getInstance(mContext).getSignIv();

		return sign;
	}

	@JavascriptInterface
	public boolean isFirstEnter()
	{
		DebugConfig.d(TAG, "js：isFirstEnter.");

		return DeviceSessionStore.getInstance(mContext).isJsFirstOpen();
	}
	
	// 打开通知界面
	/**
	 * @Function: 打开通知界面
	 */
	@JavascriptInterface
	public void goToNoticeDetail(String url)
	{

		if (url == null) {
			// With no url from script, falls back to the "noticeUrl" entry of
			// ConstantsHolder.extraParams, which may itself be null.
			url = ConstantsHolder.extraParams.get("noticeUrl");
		}

		if (mHandler != null) {
			mHandler.post(new OpenNoticeTask(this, url));
		}

	}

	/**
	 * @Function: 分享内容
	 */
	@JavascriptInterface
	public void share(String content)
	{
		//统计
		HianalyticsService.getInstance();
		// The analytics event is logged before the share task is posted, so it is counted even
		// when mHandler is null.
		HianalyticsService.logEvent(mContext, "15030112", "01");
		
		DebugConfig.d(TAG, "js：share content= " + content);

		if (mHandler != null) {
			mHandler.post(new OpenLinkTask(this, content));
		}

	}

	@JavascriptInterface
	public void callHuaweiApp(String appName, String operStr)
	{
		if (operStr == null) {
			// With no operStr from script, the earn-point template is used; its $${USER_ID}
			// placeholder is filled on the next step.
			operStr = BuoyConstant.OPEN_BUOY_EARNPOINT_OPERSTR;
		}
		// 拼装userId
		operStr = operStr.replace("$${USER_ID}", AccountHelper.getUserId());

		// The proxy is built for the earn-point type no matter what operStr holds and is used only
		// on the Gamebox path; the filled operStr reaches only the app market path.
		ExtPublicProxy extproxy = new ExtPublicProxy(
				ExtPublicProxy.EXT_PUBLIC_OPEN_TYPE.OPEN_TYPE_EARNPOINT);
		
		//此处判断如果安装了Gamebox,则使用Gamebox
		if (isInstalled(BuoyConstant.PACKAGENAME_GAMEBOX,
				BuoyConstant.GAMEBOX_EARNPOINT_VERSION)) {
			// Gamebox is preferred when it meets its minimum version; if neither app qualifies,
			// nothing happens.
			if (mHandler != null) {
				mHandler.post(new SendProxyTask(extproxy));
			}
		} else if (isInstalled(BuoyConstant.PACKAGENAME_HISPACE,
				BuoyConstant.HISPACE_EARNPOINT_VERSION)) {
			if (mHandler != null) {
				mHandler.post(new OpenAppMarketTask(this, operStr));
			}
		}

	}

	@JavascriptInterface
	public void callHuaweiApp(String packageName, String operStr, String version, int select) {

		// select picks the target: 0 tries Gamebox then the market, 1 (VALUE_CHANGE_USER) only
		// Gamebox, 2 only the market, any other value nothing. Both apps are checked against the
		// same caller version, parsed with Integer.parseInt, which throws on a non-numeric string
		// but is evaluated only when select matches; for select 0, version "2401" and only the
		// market installed, the market task is posted.
		if ((select == 0
				|| BuoyConstant.VALUE_CHANGE_USER == select)
				&& isInstalled(BuoyConstant.PACKAGENAME_GAMEBOX,
					Integer.parseInt(version))) {

				if (mHandler != null) {
					mHandler.post(new OpenGameBoxTask(this, packageName,
							operStr));
				}
		} else if ((select == 0
				|| 2 == select)
				&& isInstalled(BuoyConstant.PACKAGENAME_HISPACE,
					Integer.parseInt(version))) {
				if (mHandler != null) {
					mHandler.post(new OpenAppMarketMsgTask(this, packageName,
							operStr));
				}
		}

	}

	@SuppressLint("NewApi")
	@JavascriptInterface
	public void setClipboardText(String url)
	{
		DebugConfig.d(TAG, "js：setClipboardText ");
		// android.content.ClipboardManager exists only from API 11, so older devices take the
		// android.text branch.
		int version = android.os.Build.VERSION.SDK_INT;
		if (mContext != null) {

			// API 11 之前没有 android.content.ClipboardManager
			if (version >= Build.VERSION_CODES.HONEYCOMB) {// 获取剪贴板管理器：
				ClipboardManager cmb = (ClipboardManager) mContext
						.getSystemService(Context.CLIPBOARD_SERVICE);
				// The clip label is null; only the plain text is stored.
				cmb.setPrimaryClip(ClipData.newPlainText(null, url));

			} else {
				android.text.ClipboardManager cmb = (android.text.ClipboardManager) mContext
						.getSystemService(Context.CLIPBOARD_SERVICE);
				cmb.setText(url);
			}

			Toast.makeText(mContext, "复制成功", Toast.LENGTH_SHORT).show();
		}

	}

	// 刷新通知界面通知列表
	@JavascriptInterface
	public void refresh()
	{
		DebugConfig.d(TAG, "js：refresh ");
		if (mHandler != null) {
			mHandler.post(new NotifyJsCallbackTask(this));
		}

	}

	@JavascriptInterface
	public void downloadAPP(String appInfo)
	{
		JSONObject jsonObj = null;
		try {
			// Malformed JSON ends the call after logging, with no download.
			jsonObj = new JSONObject(appInfo);
		} catch (Exception e) {
			DebugConfig.e(TAG, "Fail to parse appInfo");
			return;
		}
		ApkUpdater apkUpdater= new ApkUpdater(null,mContext);
		try{
		// A missing key or a non-integer size throws JSONException, which is logged and the
		// download is skipped.
		apkUpdater.downloadApp(jsonObj.getString("packageName"), jsonObj.getString("url"),
				jsonObj.getString("name"), jsonObj.getInt("size"));			
		} catch (Exception e) {
			DebugConfig.e(TAG, "Fail to get params: " + e.toString());
		}
	}
	
	/**
	 * @Function: 判断是否包安装的测试函数
	 */
	@JavascriptInterface
	public boolean isInstalled(String packageName)
	{
		DebugConfig.d(TAG, "js：isInstalled packageName= " + packageName);

		// Checks presence only, at any version.
		return DisplayUtil.isPackageInstalled(mContext, packageName);
	}

	@JavascriptInterface
	public boolean isInstalled(String packageName, int version)
	{
		DebugConfig.d(TAG, "js: isInstalled packageName:" + packageName
				+ ", version:" + version);

		// True only when the package is installed at the given version code or higher.
		return DisplayUtil.isVersionAtLeast(mContext, packageName, version);
	}
	
	@JavascriptInterface
	public boolean isNeedUpdate(String packageName){
		boolean result = true;
		// Returns false as soon as either host app meets its minimum version; true means neither
		// can serve the request.
		if(isInstalled(BuoyConstant.PACKAGENAME_GAMEBOX, BuoyConstant.GAMEBOX_EARNPOINT_VERSION) || isInstalled(BuoyConstant.PACKAGENAME_HISPACE, BuoyConstant.HISPACE_EARNPOINT_VERSION)){
			result = false;
		}
		
		DebugConfig.d(TAG, "js: isNeedUpdate:"+ result);
		
		return result;
	}

	@JavascriptInterface
	public boolean isSupport(String packageName)
	{
		DebugConfig.d(TAG, "js：isSupport func=" + packageName);

		// Only "changeUser" is always supported; "earnPoints" needs API 14 or higher; any other
		// name, including null, yields false.
		return "changeUser".equals(packageName)
				|| ("earnPoints".equals(packageName) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH );
	}

	@JavascriptInterface
	public void launchApp(String packageName, String[] operStr, String[] value)
	{
		DebugConfig.d(TAG, "js：launchApp packageName= " + packageName);

		DisplayUtil.launchAppWithExtras(mContext, packageName, operStr, value);
	}

	@JavascriptInterface
	public void showToast(String msg)
	{
		DebugConfig.d(TAG, "js：showToast ");

		// Messages that are null or contain '<' or '>' are dropped without a toast, for example
		// "a<b".
		if (!verifyParam(msg)) {
			return;
		}
		if (mContext != null) {
			Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
		}

	}


	@JavascriptInterface
	public void setTitleName(String name)
	{
	}

	/**
	 * @Function: 返回，关闭conetent框
	 */
	@JavascriptInterface
	public void goBack()
	{
		if (mHandler != null) {
			// Posts a task that notifies the callback with no payload.
			mHandler.post(new NotifyJsCallbackEmptyTask(this));
		}

	}

	// 切换登录
	/**
	 * @Function: 切换登录
	 */
	@JavascriptInterface
	public void changeUserLogin()
	{
		DebugConfig.d(TAG, "JS：changeUserLogin");
		final Intent intent = new Intent(
				BuoyConstant.CHANGE_USER_LOGIN_ACTION);
		Bundle b = new Bundle();
		b.putInt(BuoyConstant.KEY_GAMEBOX_CHANGEUSERLOGIN,
				BuoyConstant.VALUE_CHANGE_USER);
		// The flag travels inside a Bundle stored under GAMEBOX_EXTRA_DATA, not as a top-level
		// extra.
		intent.putExtra(BuoyConstant.GAMEBOX_EXTRA_DATA, b);
		if (mContext != null) {
			// Order: broadcast first, then the registered callback, then the login state is
			// cleared.
			mContext.sendBroadcast(intent);
		}

		if (mJsCallBack != null) {
			mJsCallBack.onChangeUserLogin();
		}
		// Runs even when there is no context or callback, so the session always ends up logged
		// out.
		SessionManager.getInstance().setLoginState(false);

	}

	// 充值
	/**
	 * @Function: 充值
	 */
	@JavascriptInterface
	public void recharge()
	{
		DebugConfig.d(TAG, "js：recharge.");

		if (mHandler != null) {
			mHandler.post(new RechargeTask(this));
		}

	}

	/**
	 * 校验参数非空且不含尖括号
	 */
	private boolean verifyParam(String msg)
	{
		if (msg == null) {
			return false;
		}

		// Any '<' or '>' anywhere fails the check; the empty string passes.
		int openIndex = msg.indexOf("<");
		int closeIndex = msg.indexOf(">");
		if (openIndex != -1 || closeIndex != -1) {
			return false;
		}
		return true;
	}
	
	Context			mContext;

	private Handler	mHandler;
	
	/**
	 * Package-private and null until registerCallBack; changeUserLogin skips the callback while it
	 * is null.
	 */
	JsCallback mJsCallBack;
	
}
