/*
 * Wraps TalkingDataGA: initTK starts the SDK for a channel and sets the account to the device id,
 * while onPause and onResume forward an Activity's lifecycle to it.
 */
package com.bm.zhifu;

import android.app.Activity;
import android.content.Context;

import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TalkingDataGA;

public class data_collect
{
	static public void  initTK(Context _context,String _channelName)
	{
	   TalkingDataGA.init (_context,"YOUR_TALKINGDATA_APP_ID",_channelName);
	   
	   // The account id is the SDK's own device id for this context, so the account follows the
	   // device rather than a login.
	   TDGAAccount.setAccount(TalkingDataGA.getDeviceId(_context));
	}
	
	
	static public void onPause(Activity _activity)
	{
		TalkingDataGA.onPause(_activity);
	}
	
	static public void onResume(Activity _activity)
	{
		TalkingDataGA.onResume(_activity);
	}
	
	static public void data_up_load(Activity _activity,String _key,int _power_index,int _level)
	{
	}
}
