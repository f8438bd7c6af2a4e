/*
 * Stand-in for the binder interface of the wallet app's pay service (an outside app). Written from
 * the callers in com.android.huawei.pay.plugin: only pay() is called. The interface name is also
 * the action that binds the service. It serves in-process binders only: asInterface hands back the
 * service a binder carries and null for any other, as there is no proxy for another process.
 */
package com.huawei.android.hwpay.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.Map;

public interface IHuaweiPayService extends IInterface
{
	String pay(Map payInfo, IRemoteServiceCallback callback) throws RemoteException;
	
	/**
	 * Unlike an AIDL Stub, no onTransact: remote calls never reach pay.
	 */
	public static abstract class Stub extends Binder implements IHuaweiPayService
	{
		private static final String DESCRIPTOR = "com.huawei.android.hwpay.service.IHuaweiPayService";
		
		public Stub()
		{
			attachInterface(this, DESCRIPTOR);
		}
		
		public static IHuaweiPayService asInterface(IBinder obj)
		{
			if (obj == null)
			{
				return null;
			}
			IInterface local = obj.queryLocalInterface(DESCRIPTOR);
			return local instanceof IHuaweiPayService ? (IHuaweiPayService) local : null;
		}
		
		@Override
		public IBinder asBinder()
		{
			return this;
		}
	}
}
