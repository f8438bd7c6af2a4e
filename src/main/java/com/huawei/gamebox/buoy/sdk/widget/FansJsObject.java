/*
 * Serves page script in the fans WebView: it reports the client type and builds a login URL on
 * request. showLogInInterface wraps the URL last given to setCurrentUrl into a login address whose
 * servicetoken is a Base64 packet of access token, device id, package name and device model, and
 * posts it in a FansCallbackTask through mHandler. setCurrentUrl must run first, or the empty
 * default URL is used.
 */
package com.huawei.gamebox.buoy.sdk.widget;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.Base64;
import android.webkit.JavascriptInterface;

import com.huawei.gamebox.buoy.sdk.core.util.ConstantsHolder;
import com.huawei.gamebox.buoy.sdk.core.util.DeviceInfoUtil;
import com.huawei.gamebox.buoy.sdk.core.util.ResourceUtil;
import com.huawei.gamebox.buoy.sdk.core.util.StringUtil;
import com.huawei.gamebox.buoy.sdk.impl.BuoyOpenSDK;
import com.huawei.gamebox.buoy.sdk.inter.JsCallback;
import com.huawei.gamebox.buoy.sdk.service.AccountHelper;
import com.huawei.gamebox.buoy.sdk.service.DeviceSessionStore;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class FansJsObject {
	
	private Context mContext;
	
	private Handler mHandler;
	
	JsCallback mJsCallBack;
	
	/**
	 * Starts empty; showLogInInterface works from whatever setCurrentUrl last stored.
	 */
	private String currentUrl = "";
	
	public FansJsObject(Context cxt) {
		mContext = cxt;
		// Binds to the constructing thread's Looper, where the posted login task later runs.
		mHandler = new Handler();
	}
	
    @JavascriptInterface
    public String getClientType() {
    	DebugConfig.d("FansJsObject", "FansJavaScriptInterface::getClientType : FansClient");
    	return "FansClient";
    }
    
    public void registerCallBack(JsCallback callback) {
    	mJsCallBack = callback;
    }
    
    public void setCurrentUrl(String url) {
    	currentUrl = url;
    }
    
    @JavascriptInterface
    public void showLogInInterface(){
    	String url = ResourceUtil.appendQuerySeparator(currentUrl);
    	String httpsUrl = createHTTPSUrl(url);
    	// An empty result, from an empty page URL or an encoding failure, stops here with nothing
    	// posted.
    	if (StringUtil.isNull(httpsUrl)) return;
    	if (null != mHandler) {
    		mHandler.post(new FansCallbackTask(this, httpsUrl));
    	}
    }
    
	private String createHTTPSUrl(String url) {
		String outputUrl = "";
		if (StringUtil.isNull(url)) return outputUrl;
		
		try {
			String appId = BuoyOpenSDK.getIntance().appId;
			String requestData =
			"accessToken="+AccountHelper.getAccessToken()+
					"&deviceID="+DeviceInfoUtil.getDeviceIdWithSim()+
					"&appID="+mContext.getPackageName()+
					"&terminalType="+Build.MODEL;
			// A base URL held in the session store wins; ConstantsHolder.authUrl is used only when
			// it is empty.
			String baseUrl = DeviceSessionStore.getInstance(mContext).getFansHttps();
			if(StringUtil.isNull(baseUrl)){
			    baseUrl = ConstantsHolder.authUrl;
			}
			// Both values are URL-encoded so characters that Base64 or the page URL can contain,
			// such as +, / and = or & and ?, cannot split the query; the token is Base64 with
			// NO_WRAP, so no line breaks enter it.
			outputUrl = baseUrl+
			"?servicetoken="+URLEncoder.encode(Base64.encodeToString(requestData.getBytes("UTF-8"), Base64.NO_WRAP),"UTF-8")+
			"&url="+ URLEncoder.encode(url,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			outputUrl = "";
		}
		return outputUrl;
	}
}
