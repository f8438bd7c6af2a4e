package com.android.huawei.pay.plugin;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.huawei.android.hwpay.service.IHuaweiPayService;

/**
 * Hands the bound wallet service to the helper and wakes the PayTask waiting on its lock.
 */
final class PayServiceConnection implements ServiceConnection
{
	
	final MobileSecurePayHelper payHelper;
	
	PayServiceConnection(MobileSecurePayHelper payHelper)
	{
		this.payHelper = payHelper;
	}
	
	@Override
	public final void onServiceConnected(ComponentName name, IBinder service)
	{
		// The service is set under the lock, so the PayTask sees it as soon as notifyAll wakes it.
		synchronized (payHelper.lock)
		{
			payHelper.huaweiPayService = IHuaweiPayService.Stub.asInterface(service);
			payHelper.lock.notifyAll();
		}
	}
	
	@Override
	public final void onServiceDisconnected(ComponentName name)
	{
		// Cleared without the lock and without notify, so a disconnect does not wake a waiter.
		payHelper.huaweiPayService = null;
	}
}
