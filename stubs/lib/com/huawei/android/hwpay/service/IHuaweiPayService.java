/*
 * Stand-in for the binder interface of the wallet app's pay service (an outside app). Written from
 * the callers in com.android.huawei.pay.plugin: only pay() is called. The interface name is also
 * the action that binds the service.
 */
package com.huawei.android.hwpay.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

public interface IHuaweiPayService extends IInterface
{
	String pay(Map payInfo, IRemoteServiceCallback callback) throws RemoteException;
	
	public static abstract class Stub extends Binder implements IHuaweiPayService
	{
		private static final String DESCRIPTOR = "com.huawei.android.hwpay.service.IHuaweiPayService";
		
		static final int TRANSACTION_pay = IBinder.FIRST_CALL_TRANSACTION;
		
		public Stub()
		{
			attachInterface(this, DESCRIPTOR);
		}
		
		/**
		 * The service object itself when it lives in this process, else a proxy that calls it
		 * through the binder.
		 */
		public static IHuaweiPayService asInterface(IBinder obj)
		{
			if (obj == null)
			{
				return null;
			}
			IInterface local = obj.queryLocalInterface(DESCRIPTOR);
			if (local instanceof IHuaweiPayService)
			{
				return (IHuaweiPayService) local;
			}
			return new Proxy(obj);
		}
		
		@Override
		public IBinder asBinder()
		{
			return this;
		}
		
		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
		{
			if (code == TRANSACTION_pay)
			{
				data.enforceInterface(DESCRIPTOR);
				Map payInfo = data.readHashMap(getClass().getClassLoader());
				IRemoteServiceCallback callback = IRemoteServiceCallback.Stub.asInterface(data.readStrongBinder());
				String result = pay(payInfo, callback);
				reply.writeNoException();
				reply.writeString(result);
				return true;
			}
			return super.onTransact(code, data, reply, flags);
		}
		
		private static class Proxy implements IHuaweiPayService
		{
			private IBinder remote;
			
			Proxy(IBinder remote)
			{
				this.remote = remote;
			}
			
			@Override
			public IBinder asBinder()
			{
				return remote;
			}
			
			@Override
			public String pay(Map payInfo, IRemoteServiceCallback callback) throws RemoteException
			{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeMap(payInfo);
					data.writeStrongBinder(callback != null ? callback.asBinder() : null);
					remote.transact(TRANSACTION_pay, data, reply, 0);
					reply.readException();
					return reply.readString();
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
			}
		}
	}
}
