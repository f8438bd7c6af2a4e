package com.android.huawei.pay.plugin;

import android.app.Activity;
import android.os.Handler;

import java.util.Map;

/**
 * Starts one payment. The result goes either to a Handler (message payFlag, obj the result string)
 * or to an IPayHandler (the parsed result).
 */
public interface IHuaweiPay
{
	/**
	 * payFlag comes back as the message code, so the caller can tell its payments apart.
	 */
	boolean startPay(Activity activity, Map<String, Object> payInfo, Handler handler, int payFlag);
	
	boolean startPay(Activity activity, Map<String, Object> payInfo, IPayHandler payHandler);
}
