/*
 * Lets topay go on only when the wallet package's signing certificate matches. The first
 * signature's hex text is turned into bytes and Base64-encoded, then hashed with SHA-256 and
 * encoded again. The result is compared with a digest rebuilt from a rotated constant. Any lookup
 * or hashing failure gives false.
 */
package com.android.huawei.pay.plugin;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.huawei.gamebox.buoy.sdk.core.util.Base64Util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Passes only when the SHA-256 of the wallet's first signature, as encoded by Base64Util, equals
 * a stored digest.
 */
public final class SignChecker
{
	
	/**
	 * Hashes the platform-default-charset bytes of text and returns the Base64Util encoding of the
	 * digest; null input or a missing algorithm gives null.
	 */
	private static String sha256Hex(String text)
	{
		String ret = null;
		if (text != null)
		{
			try
			{
				byte[] source = text.getBytes();
				
				MessageDigest mDigest = MessageDigest.getInstance("SHA-256");
				mDigest.update(source);
				
				ret = Base64Util.encode(mDigest.digest());
			}
			catch (NoSuchAlgorithmException e)
			{
				
			}
		}
		
		return ret;
	}
	
	/**
	 * A null digest from the lookup makes sha256Hex return null, so equals fails and false is
	 * returned.
	 */
	public static boolean verifySignature(Context context)
	{
		boolean result = false;
		try
		{
			String highRadio = getWalletSignatureDigest(context);
			highRadio = sha256Hex(highRadio);
			
			String s = "yLeCLRgZ0R85Mx+eye8hV9/hUUCxn3bKnBYL8/rSI=En";
			final int d = s.length();
			// move the last character to the front twice to restore the expected digest
			for (int i = 0; i < 2; i++)
			{
				int rs = d - 1;
				s = s.substring(rs) + s.substring(0, rs);
			}
			
			if (s.equals(highRadio))
			{
				return true;
			}
		}
		catch (Exception e)
		{
			PayLog.e("SignChecker", "getSign Exception: " + e.getMessage());
		}
		return result;
	}
	
	/**
	 * Parses each pair of hex characters into one byte, so an odd trailing character is dropped. A
	 * missing package or any other exception, such as an empty signatures array, gives null.
	 */
	private static String getWalletSignatureDigest(Context context)
	{
		try
		{
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo("com.huawei.appmarket.wallet", PackageManager.GET_SIGNATURES);
			char[] sign = pi.signatures[0].toCharsString().toCharArray();
			int len = sign.length / 2;
			byte[] bytes = new byte[len];
			for (int i = 0; i < len; i++)
			{
				int highRadio = Character.digit(sign[i * 2], 16) << 4;
				int lowRadio = Character.digit(sign[i * 2 + 1], 16);
				int value = highRadio | lowRadio;
				// Maps 128 to 255 onto the signed byte range, e.g. "ff" gives 255, which becomes
				// -1.
				if (value > 127)
				{
					value -= 256;
				}
				bytes[i] = (byte) value;
			}
			String highRadio  = Base64Util.encode(bytes);
			return  highRadio;
		}
		catch (PackageManager.NameNotFoundException nnfException)
		{
			PayLog.e("SignChecker", "NameNotFoundException: " + nnfException.getMessage());
		}
		catch (Exception e)
		{
			PayLog.e("SignChecker", "get package Sign Exception: " + e.getMessage());
		}
		
		return null;
	}
}
