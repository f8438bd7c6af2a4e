package com.huawei.gb.huawei;

import android.app.Activity;

import com.android.huawei.pay.plugin.IPayHandler;
import com.android.huawei.pay.plugin.MobileSecurePayHelper;
import com.android.huawei.pay.util.HuaweiPayUtil;
import com.android.huawei.pay.util.Rsa;

import java.util.HashMap;
import java.util.Map;

public class GameBoxUtil {
	/**
	 * Builds the pay parameters, signs them with the pay key from the config server and starts the
	 * payment; the result arrives at handler. Without a key the sign stays empty and the pay plugin
	 * refuses the parameters. Must run on a thread with a Looper (the pay plugin's handler).
	 */
	public static boolean startPay(Activity act, String amount, String productName, String productDesc,
			String requestId, IPayHandler handler) {
		Map<String, Object> payInfo = new HashMap<String, Object>();
		payInfo.put("amount", amount);
		payInfo.put("productName", productName);
		payInfo.put("productDesc", productDesc);
		payInfo.put("requestId", requestId);
		// These come from GlobalParam, so ChannelSDK.Init and the key fetch must have run before a
		// payment.
		payInfo.put("payId", GlobalParam.PAY_ID);
		payInfo.put("appId", GlobalParam.APP_ID);
		// The sign covers only the entries put before it; payOri is added afterwards and is
		// outside the signed data.
		payInfo.put("sign", Rsa.sign(HuaweiPayUtil.getSignData(payInfo), GlobalParam.PAY_RSA_PRIVATE));
		payInfo.put("payOri", GlobalParam.PAY_ORI);
		return new MobileSecurePayHelper().startPay(act, payInfo, handler);
	}
}
