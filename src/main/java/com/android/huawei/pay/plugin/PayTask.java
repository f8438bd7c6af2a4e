package com.android.huawei.pay.plugin;

import android.os.Message;

/**
 * Calls the bound service off the caller's thread. Every outcome, including an exception, is
 * posted to pluginHandler as MSG_PAY_RESULT.
 */
final class PayTask implements Runnable
{
	
	final MobileSecurePayHelper payHelper;
	
	PayTask(MobileSecurePayHelper payHelper)
	{
		this.payHelper = payHelper;
	}
	
	@Override
	public final void run()
	{
		String ret = null;
		try
		{
			// wait until the pay service is bound
			synchronized (payHelper.lock)
			{
				if (payHelper.huaweiPayService == null)
				{
					payHelper.lock.wait();
				}
			}
			ret = payHelper.huaweiPayService.pay(payHelper.payInfo, payHelper.mCallback);
			
			// mContext is cleared after a payment, so the next payment needs a fresh startPay
			// call. On an exception isPaying is reset and a connected service is unbound.
			payHelper.isPaying = false;
			payHelper.mContext.getApplicationContext().unbindService(payHelper.conn);
			payHelper.huaweiPayService = null;
			payHelper.mContext = null;
			PayLog.i(MobileSecurePayHelper.TAG, "After Pay: " + ret + " isPaying " + payHelper.isPaying
				+ " huaweiPayService " + payHelper.huaweiPayService + " mContext" + payHelper.mContext);
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
			payHelper.isPaying = false;
			if (payHelper.huaweiPayService != null)
			{
				payHelper.mContext.getApplicationContext().unbindService(payHelper.conn);
				payHelper.huaweiPayService = null;
			}
			StringBuffer sb = new StringBuffer();
			sb.append("{\"returnCode\":\"").append("30099").append("\",\"errMsg\":\"").append(
				e.toString()).append("\"}");
			ret = sb.toString();
		}
		Message msg2 = payHelper.pluginHandler.obtainMessage(MobileSecurePayHelper.MSG_PAY_RESULT);
		msg2.obj = ret;
		payHelper.pluginHandler.sendMessage(msg2);
	}
}
