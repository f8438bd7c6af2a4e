/*
 * Starts a payment through a bound remote pay service and hands its JSON result to the caller. A
 * startPay overload stores the activity, the pay map and the result target. dealService then
 * checks the required keys and the wallet version, may offer an upgrade from a bundled apk, and
 * calls topay. topay binds the service if needed, adds the default access token and role fields to
 * the pay map, and runs PayTask on a new thread. Outcomes come back as messages on pluginHandler
 * and end in dealResult; PayTask waits on lock while huaweiPayService is null.
 */
package com.android.huawei.pay.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.android.huawei.pay.install.PayInstaller;
import com.huawei.android.hwpay.service.IHuaweiPayService;
import com.huawei.android.hwpay.service.IRemoteServiceCallback;
import com.huawei.gamebox.buoy.sdk.core.util.StringUtil;
import com.huawei.gamebox.buoy.sdk.impl.BuoyOpenSDK;
import com.huawei.hwid.openapi.OpenHwID;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MobileSecurePayHelper implements IHuaweiPay
{
	
	static final String TAG = "k";
	
	private static final int sdk_version = 1;
	
	/**
	 * The message codes that pluginHandler handles.
	 */
	static final int MSG_START_PAY = 2;
	
	static final int MSG_PAY_RESULT = 3;
	
	static final int MSG_MISSING_PARAMS = 4;
	
	static final int MSG_NO_ACCESS_TOKEN = 5;
	
	/**
	 * Set by each startPay; PayTask sets it to null after a completed pay call.
	 */
	Activity mContext = null;
	
	private Handler preHandler;
	
	/**
	 * The payFlag from the Handler overload of startPay, used as the what of the result message.
	 */
	private int what;
	
	/**
	 * Its value is not read; PayTask synchronizes and waits on this object until huaweiPayService
	 * is set.
	 */
	Integer lock = 1;
	
	/**
	 * Set by topay and cleared by PayTask on both its success and exception paths; while it is
	 * true, topay returns false.
	 */
	boolean isPaying = false;
	
	/**
	 * The caller's own map, changed in place: payPluginVersion, accessToken and the game role keys
	 * are written into it.
	 */
	Map<String, Object> payInfo;
	
	ServiceConnection conn = new PayServiceConnection(this);
	
	/**
	 * Null until the service is bound; PayTask sets it back to null once it unbinds.
	 */
	IHuaweiPayService huaweiPayService;
	
	/**
	 * Handler's no-argument constructor takes the current thread's Looper, so the helper must be
	 * built on a thread that has one.
	 */
	final Handler pluginHandler = new PluginMessageHandler(this);
	
	/**
	 * Passed to the service together with payInfo in PayTask.
	 */
	IRemoteServiceCallback mCallback = new PayServiceCallback(this);
	
	
	private IPayHandler prePayHandler;
	
	private PackageInfo assetApkInfo;
	
	
	/**
	 * Every key in RequiredParams.requiredKeys must map to a non-null, non-empty value; values are
	 * cast to String, so a non-String value throws ClassCastException.
	 */
	private boolean checkRequiredParams()
	{
		String tempString;
		for (String tmpKey : RequiredParams.requiredKeys)
		{
			Object tmpObject = payInfo.get(tmpKey);
			if (tmpObject == null)
			{
				return false;
			}
			tempString = (String) tmpObject;
			if ("".equals(tempString))
			{
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Used only when preHandler is null, so prePayHandler is the target.
	 */
	private void analysisResult(String result)
	{
		Map<String, String> retMap = parseResultString(result);
		this.prePayHandler.onFinish(retMap);
	}
	
	/**
	 * preHandler wins over prePayHandler. The IPayHandler overload clears preHandler, so a helper
	 * reused across overloads answers the handler given last. If both are null the result is
	 * dropped.
	 */
	final void dealResult(String result)
	{
		if (this.preHandler != null)
		{
			// The Message carries the caller's payFlag as what and the raw JSON string as obj.
			Message msg = this.preHandler.obtainMessage(this.what);
			msg.obj = result;
			preHandler.sendMessage(msg);
		}
		else if (this.prePayHandler != null)
		{
			analysisResult(result);
		}
	}
	
	/**
	 * Copies the value only when StringUtil.isNull reports false; otherwise any entry already in
	 * payInfo stays as it is.
	 */
	private void dealRoleParam(String key, HashMap<String, String> roleMap)
	{
		String value = roleMap.get(key);
		if (!StringUtil.isNull(value))
		{
			payInfo.put(key, value);
		}
	}
	
	/**
	 * Returns true only when topay started a pay thread. Missing keys post MSG_MISSING_PARAMS and
	 * return false; a failed version check returns false; a newer bundled apk shows the upgrade
	 * dialog and returns false.
	 */
	private boolean dealService()
	{
		payInfo.put("payPluginVersion", 2);
		
		if (!checkRequiredParams())
		{
			Message msg = this.pluginHandler.obtainMessage(MSG_MISSING_PARAMS);
			this.pluginHandler.sendMessage(msg);
		}
		else
		{
			PayInstaller payInstaller = new PayInstaller(mContext, payInfo);
			if (payInstaller.checkWalletVersion(this.pluginHandler))
			{
				// Example: bundled versionCode 5 with the wallet not installed gives 5 > -1, so
				// the upgrade dialog is shown.
				if (isAssetPresent("HuaweiPayService.apk"))
				{
					String strApkPath = mContext.getCacheDir().getAbsolutePath() + File.separator
						+ "HuaweiPayService.apk";
					// If the copy fails, the version comparison is skipped and the payment goes
					// on.
					if (PayInstaller.copyAssetToFile(mContext, "HuaweiPayService.apk", strApkPath))
					{
						assetApkInfo = PayInstaller.getApkPackageInfo(mContext, strApkPath);
						// the bundled service apk is newer than the installed wallet
						if (assetApkInfo.versionCode > this
							.getLocalApkVersion(mContext, "com.huawei.appmarket.wallet"))
						{
							payInstaller.showUpgradeDialog(mContext, pluginHandler, strApkPath);
							return false;
						}
					}
				}
				// PayLog.is masks every second character of this line before logging it.
				PayLog.is(TAG, "enter startPay() payInfo = " + payInfo.toString()
						+ ", is in paying " + isPaying + " huaweiPayService " + huaweiPayService);
				
				return topay();
			}
		}
		return false;
	}
	
	/**
	 * Returns true without looking up a token when payInfo is null. Otherwise it returns true only
	 * for a non-empty token, which overwrites any accessToken already in the map.
	 */
	private boolean getDefaultAT()
	{
		if (payInfo != null)
		{
			String defaltAT = getDefaultAccessToken();
			PayLog.i(TAG, " AT " + (TextUtils.isEmpty(defaltAT) ? "empty" : "present"));
			if (!TextUtils.isEmpty(defaltAT))
			{
				payInfo.put("accessToken", defaltAT);
				return true;
			}
			else
			{
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Returns null when no default user info exists or it has no accesstoken entry.
	 */
	private String getDefaultAccessToken()
	{
		String atString = null;
		HashMap<String, String> defaultUserInfo = OpenHwID.getDefaultUserInfo();
		if (defaultUserInfo != null)
		{
			atString = defaultUserInfo.get("accesstoken");
		}
		return atString;
	}
	
	/**
	 * Returns -1 when the package is not installed, so any bundled versionCode of 0 or more counts
	 * as newer.
	 */
	private int getLocalApkVersion(Context ctx, String packageName)
	{
		int verCode = -1;
		try
		{
			PackageManager pm = ctx.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(packageName, 0);
			verCode = pi.versionCode;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		return verCode;
	}
	
	/**
	 * Only gameRole, gameRank and gameArea are copied; a null or empty role map adds nothing.
	 */
	private void getRoleParam()
	{
		BuoyOpenSDK openSDK = BuoyOpenSDK.getIntance();
		HashMap<String, String> roleMap = openSDK.getRoleInfo(mContext);
		if (roleMap != null && !roleMap.isEmpty())
		{
			dealRoleParam("gameRole", roleMap);
			dealRoleParam("gameRank", roleMap);
			dealRoleParam("gameArea", roleMap);
		}
	}
	
	/**
	 * True when the asset opens; any exception gives false. The finally block closes the stream
	 * even after the early return.
	 */
	private boolean isAssetPresent(String strFileName)
	{
		InputStream stream = null;
		
		AssetManager manager = mContext.getApplicationContext().getAssets();
		try
		{
			stream = manager.open(strFileName);
			if (stream != null)
			{
				return true;
			}
			return false;
		}
		catch (IOException e)
		{
			PayLog.e(TAG, "isAsserts_spExist IOException:" + e.getMessage());
		}
		catch (Exception e)
		{
			PayLog.e(TAG, "isAsserts_spExist Exception:" + e.getMessage());
		}
		finally
		{
			if (stream != null)
			{
				try
				{
					stream.close();
				}
				catch (IOException e)
				{
					PayLog.e(TAG, "isAsserts_spExist close stream IOException:" + e.getMessage());
				}
			}
		}
		return false;
	}
	
	/**
	 * Optional keys that are absent or JSON null map to null. Text that does not parse, or has no
	 * returnCode, throws; because returnCode is read first, the map then holds only returnCode -1,
	 * e.g. input "abc" gives {returnCode=-1}.
	 */
	private Map<String, String> parseResultString(String resultString)
	{
		Map<String, String> result = new HashMap<String, String>();
		try
		{
			JSONObject json = new JSONObject(resultString);
			
			result.put("returnCode", json.getString("returnCode"));
			result.put("userName", json.isNull("userName") ? null : json.getString("userName"));
			result.put("errMsg", json.isNull("errMsg") ? null : json.getString("errMsg"));
			result.put("amount", json.isNull("amount") ? null : json.getString("amount"));
			result.put("sign", json.isNull("sign") ? null : json.getString("sign"));
			result.put("orderID", json.isNull("orderID") ? null : json.getString("orderID"));
			result.put("requestId", json.isNull("requestId") ? null : json.getString("requestId"));
			result.put("time", json.isNull("time") ? null : json.getString("time"));
			result.put("isCheckReturnCode",
				json.isNull("isCheckReturnCode") ? null : json.getString("isCheckReturnCode"));
		}
		catch (Exception e)
		{
			e.printStackTrace();
			result.put("returnCode", "-1");
		}
		return result;
	}
	
	/**
	 * The isPaying guard and the signature check return false without posting any message.
	 */
	final boolean topay()
	{
		if (isPaying)
		{
			return false;
		}
		if (!SignChecker.verifySignature(mContext))
		{
			return false;
		}
		isPaying = true;
		if (huaweiPayService == null)
		{
			// The intent action is the service interface name, limited to the wallet package.
			// Binding goes through the application context, which is the same context PayTask uses
			// for unbindService.
			Intent intent = new Intent(IHuaweiPayService.class.getName());
			intent.setPackage("com.huawei.appmarket.wallet");
			mContext.getApplicationContext().bindService(intent, conn, Activity.BIND_AUTO_CREATE);
		}
		// The bind is already requested at this point; without a token the 30008 JSON reaches the
		// caller through MSG_NO_ACCESS_TOKEN.
		if (!getDefaultAT())
		{
			Message msg2 = this.pluginHandler.obtainMessage(MSG_NO_ACCESS_TOKEN);
			msg2.obj = "{\"returnCode\":\"30008\",\"errMsg\":\" no user login info.\"}";
			this.pluginHandler.sendMessage(msg2);
		}
		else
		{
			this.getRoleParam();
			// PayTask waits for the binding, calls pay and posts MSG_PAY_RESULT.
			Thread paythread = new Thread(new PayTask(this));
			paythread.start();
			return true;
		}
		return false;
	}
	
	/**
	 * payFlag becomes the what of the result Message posted to handler.
	 */
	@Override
	public boolean startPay(Activity activity, Map<String, Object> payInfo, Handler handler, int payFlag)
	{
		this.mContext = activity;
		this.preHandler = handler;
		this.what = payFlag;
		this.payInfo = payInfo;
		
		return dealService();
	}
	
	@Override
	public boolean startPay(Activity activity, Map<String, Object> payInfo, IPayHandler payHandler)
	{
		this.mContext = activity;
		// Clearing preHandler lets dealResult pick prePayHandler.
		this.preHandler = null;
		this.prePayHandler = payHandler;
		this.payInfo = payInfo;
		return dealService();
	}
}
