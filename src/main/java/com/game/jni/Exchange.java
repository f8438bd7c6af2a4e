/*
 * Keeps a map from exchange codes to state strings, where "1" marks a used code. init reads and
 * unshifts an asset of "&"-separated "code|state" records, then read_data lays saved used codes
 * from SharedPreferences over them. checkCode reads the map, and change_and_save marks a code used
 * both in the map and on disk. One instance is shared through GetInstance, and init must run first
 * because the save and read methods use mActivity.
 */
package com.game.jni;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class Exchange
{
	Map<String, String> CodeMap = new HashMap<String, String>();
	Activity	mActivity;
	
	static Exchange _globalPointer = null;
	public static Exchange GetInstance()
	{
		if(_globalPointer == null)
			_globalPointer = new Exchange();
		return _globalPointer;
	}
	
	public void init(Activity _activity)
	{
		mActivity = _activity;
		boolean _isGo = true;
		String content = "";
		try 
		{
			InputStream is = _activity.getAssets().open("exchange_code.bin");
			
			int len = is.available();
			byte[] data = new byte[len];
			is.read(data);
			
			// each byte is stored shifted by its position modulo 10
			for (int i = 0; i < data.length; i++)
			{
				data[i] -= (i % 10);
			}					
			
			content = new String(data);
		}
		catch (IOException e)
		{
			e.printStackTrace();
			_isGo = false;
		}
		
		if(_isGo == true)
		{
			// A record with no "|" leaves _array with one element, and _array[1] then throws
			// ArrayIndexOutOfBoundsException.
			String[] dataArray = content.split("&");
			for (int i = 0; i < dataArray.length; i++)
			{
				String[] _array = dataArray[i].split("\\|");
				CodeMap.put(_array[0], _array[1]);
			}
			
			// Runs after the asset records are loaded, so a saved "1" overrides the asset's state
			// for the same code.
			read_data();
		}
				
	}
	
	/**
	 * Result is 1 when the stored state is "1", 0 when it is "0", and 2 when the code is absent or
	 * holds any other value.
	 */
	public int checkCode(String _code)
	{
		
		String ss = CodeMap.get(_code);
		Log.v("bm_code", ss+"  _code:"+_code);
		if(ss != null)
		{
			if(ss.equals("1"))
				return 1;
			else if(ss.equals("0"))
				return 0;
		}
		
		return 2;
	}
	
	public void change_and_save(String _code)
	{
		CodeMap.put(_code, "1");
		
		SharedPreferences sp = mActivity.getSharedPreferences("exchange_data", Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = sp.edit();
		ed.putString(_code, "1");
		ed.commit();
	}
	
	public void save_data()
	{
		SharedPreferences sp = mActivity.getSharedPreferences("exchange_data", Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = sp.edit();
		
		for (String key : CodeMap.keySet())
		{
			if(CodeMap.get(key).equals("1"))
			{
				ed.putString(key, "1");
			}
		}
		
		ed.commit();
	}
	
	public void read_data()
	{
		SharedPreferences sp = mActivity.getSharedPreferences("exchange_data", Context.MODE_PRIVATE);
		// Only entries whose value is "1" are copied, so saved data can mark codes used but never
		// reset them.
		Map<String, String> map = (Map<String, String>)(sp.getAll());
		for (String key : map.keySet())
		{
			if(map.get(key).equals("1"))
			{
				CodeMap.put(key, "1");
			}
		}
	}
}
