/*
 * Two Android helpers: looking up a resource id by type and name within the context's own package,
 * and telling whether the active network is connected.
 */
package com.game.jni;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Tools
{
	/* 按名字查找资源id，没有该资源时返回-1 */
	public static int getId(Context _context, String _type, String _name)
	{
		int _id = _context.getResources().getIdentifier(_name, _type, _context.getPackageName());
		return _id == 0 ? -1 : _id;
	}
	
	/* 是否有可用的网络连接 */
	public static boolean checkInternet(Context _context)
	{
		ConnectivityManager cm = (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network gives null and so false. A network that exists but is not yet
		// connected also gives false.
		return info != null && info.isConnected();
	}
}
