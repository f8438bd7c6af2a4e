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
	public static abstract class Stub extends Binder implements IRemoteServiceCallback
	{
		private static final String DESCRIPTOR = "com.huawei.android.hwpay.service.IRemoteServiceCallback";
		
		public Stub()
		{
			attachInterface(this, DESCRIPTOR);
		}
		
		/**
		 * Only a callback from this process is known here; a remote one has no members to call.
		 */
		public static IRemoteServiceCallback asInterface(IBinder obj)
		{
			if (obj == null)
			{
				return null;
			}
			return (IRemoteServiceCallback) obj.queryLocalInterface(DESCRIPTOR);
		}
		
		@Override
		public IBinder asBinder()
		{
			return this;
		}
	}
}
