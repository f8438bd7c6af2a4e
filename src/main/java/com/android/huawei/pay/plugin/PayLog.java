/*
 * Logs through android.util.Log at error and info level, gated by the static showlog flag that
 * setShowlog changes. The es and is variants mask every second character first, either of the
 * whole message or only from the first separator on.
 */
package com.android.huawei.pay.plugin;

import android.util.Log;

public class PayLog
{
	
	/**
	 * Logging is on until setShowlog(false) is called.
	 */
	private static boolean showlog = true;
	
	public static void e(String tag, String message)
	{
		if (showlog)
		{
			Log.e(tag, message);
		}
	}
	
	// masks every second character
	public static String encrypt(String message)
	{
		int msgLen = message.length();
		char[] trch = message.toCharArray();
		// Starts at index 1, so "token" becomes "t*k*n"; an empty message is returned empty.
		for (int i = 1; i < msgLen; i += 2)
		{
			trch[i] = '*';
		}
		return new String(trch);
	}
	
	public static void es(String tag, String message)
	{
		message = encrypt(message);
		e(tag, message);
	}
	
	public static void es(String tag, String message, String separator)
	{
		// Example: "id=abc" with "=" gives index 2; the suffix "=abc" is masked to "=*b*", so
		// "id=*b*" is logged and the separator itself stays visible.
		int index = message.indexOf(separator);
		if (index == -1)
		{
			e(tag, message);
			return;
		}
		String encryptedMsg = encrypt(message.substring(index, message.length()));
		String nonEncryptedMsg = message.substring(0, index);
		message = nonEncryptedMsg + encryptedMsg;
		e(tag, message);
	}
	
	public static void i(String tag, String message)
	{
		if (showlog)
		{
			Log.i(tag, message);
		}
	}
	
	public static void is(String tag, String message)
	{
		message = encrypt(message);
		i(tag, message);
	}
	
	public static void is(String tag, String message, String separator)
	{
		int index = message.indexOf(separator);
		if (index == -1)
		{
			i(tag, message);
			return;
		}
		String encryptedMsg = encrypt(message.substring(index, message.length()));
		String nonEncryptedMsg = message.substring(0, index);
		message = nonEncryptedMsg + encryptedMsg;
		i(tag, message);
	}
	
	public static void setShowlog(boolean showlog)
	{
		PayLog.showlog = showlog;
	}
}
