/*
 * Stand-in for the callback binder interface of the wallet app's pay service (an outside app).
 * The pay plugin only creates one and hands it to IHuaweiPayService.pay; none of its methods is
 * called, so it declares none.
 */
package com.huawei.android.hwpay.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IRemoteServiceCallback extends IInterface
{
	/**
	 * Unlike AIDL, attaches no descriptor.
	 */
	public static abstract class Stub extends Binder implements IRemoteServiceCallback
	{
		@Override
		public IBinder asBinder()
		{
			return this;
		}
	}
}
