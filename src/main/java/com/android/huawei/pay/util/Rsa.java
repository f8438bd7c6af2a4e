package com.android.huawei.pay.util;

import com.huawei.gamebox.buoy.sdk.core.util.Base64Util;
import com.huawei.gamebox.buoy.sdk.core.util.ResourceUtil;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * SHA1withRSA over the UTF-8 bytes of the sign data; keys and signatures are Base64 text.
 */
public final class Rsa
{
	
	/**
	 * Signs with a PKCS#8 private key. Returns null when the key is missing or unusable.
	 */
	public static String sign(String content, String privateKey)
	{
		try
		{
			// Both sides must use the same bytes, UTF-8 here. Any exception, an encoding one
			// included, makes this return null.
			return ResourceUtil.rsaSign(content.getBytes("UTF-8"), privateKey);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Verifies with an X.509 public key. A missing or malformed signature or key gives false.
	 */
	public static boolean doCheck(String content, String sign, String publicKey)
	{
		try
		{
			// The key is decoded on every call. A key or signature that fails to decode ends in
			// the catch and gives false.
			PublicKey pubKey = KeyFactory.getInstance("RSA").generatePublic(
				new X509EncodedKeySpec(Base64Util.decode(publicKey)));
			Signature signature = Signature.getInstance("SHA1WithRSA");
			signature.initVerify(pubKey);
			signature.update(content.getBytes("UTF-8"));
			// A signature made over other text, such as the same fields in another order, gives
			// false.
			return signature.verify(Base64Util.decode(sign));
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
	}
}
