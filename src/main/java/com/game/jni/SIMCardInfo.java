/*
 * Reads SIM and device identifiers through TelephonyManager and maps the SIM's IMSI prefix to a
 * carrier name or number. getImei and getNativePhoneNumber substitute a fallback when the platform
 * returns null or an empty string. Both provider methods fetch the IMSI again on each call and
 * store it in the IMSI field.
 */
package com.game.jni;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

public class SIMCardInfo 
{
	Context mContext;
	private TelephonyManager telephonyManager;
	private String IMSI;
	public SIMCardInfo(Context context)
	{
		
		mContext = context;
		telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		Log.v("sim", "telephonyManager:"+telephonyManager);
	}
	public String getImei()
	{
		String imei = telephonyManager.getDeviceId(); 
		// When getDeviceId gives null or "", ANDROID_ID from Settings.Secure is returned instead.
		if(imei == null || imei.equals(""))
		{
			imei = Settings.Secure.getString(mContext.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
		}
		return imei;
	}
	public String getNativePhoneNumber() 
	{
		String NativePhoneNumber=null;
		NativePhoneNumber=telephonyManager.getLine1Number();
		// "0" stands for no number, so callers never get null or an empty string here.
		if(NativePhoneNumber == null || NativePhoneNumber.equals(""))
		{
			NativePhoneNumber="0";
		}
		return NativePhoneNumber;
	}
	public String getProvidersName() 
	{
		String ProvidersName = null;
		// 返回唯一的用户ID;就是这张卡的编号
		IMSI =telephonyManager.getSubscriberId(); 
		// IMSI号前面3位460是国家，紧接着后面2位00 02 07 08是中国移动，01 06是中国联通，03 05 11是中国电信。
		if (IMSI == null || IMSI.equals(""))
		{
			ProvidersName ="无法获得运营商信息";
		} 
		else
		{
			System.out.println(IMSI);
			if (IMSI.startsWith("46000")|| IMSI.startsWith("46002")|| IMSI.startsWith("46007")|| IMSI.startsWith("46008")) 
			{
				ProvidersName = "中国移动";
			}
			else if (IMSI.startsWith("46001")|| IMSI.startsWith("46006"))
			{
				ProvidersName = "中国联通";
			}
			else if (IMSI.startsWith("46003")|| IMSI.startsWith("46005")|| IMSI.startsWith("46011")) 
			{
				ProvidersName = "中国电信";;
			}
		}
		return ProvidersName;
	}
	/**
	 * Uses the same prefix groups as getProvidersName, coded 1, 2 and 3 in the order they are
	 * tested; 0 means no IMSI or an unlisted prefix, e.g. "46001..." gives 2 and "46009..." gives
	 * 0.
	 */
	public int getProvidersCode()
	{
		int ret = 0;
		// 返回唯一的用户ID;就是这张卡的编号
		IMSI =telephonyManager.getSubscriberId(); 
		// IMSI号前面3位460是国家，紧接着后面2位00 02 07 08是中国移动，01 06是中国联通，03 05 11是中国电信。
		if (IMSI == null || IMSI.equals(""))
		{
			ret = 0;
		} 
		else
		{
			System.out.println(IMSI);
			if (IMSI.startsWith("46000")|| IMSI.startsWith("46002")|| IMSI.startsWith("46007")|| IMSI.startsWith("46008")) 
			{
				ret = 1;
			}
			else if (IMSI.startsWith("46001")|| IMSI.startsWith("46006"))
			{
				ret =2;
			}
			else if (IMSI.startsWith("46003")|| IMSI.startsWith("46005")|| IMSI.startsWith("46011")) 
			{
				ret = 3;
			}
		}
		return ret;
	}
	
}
