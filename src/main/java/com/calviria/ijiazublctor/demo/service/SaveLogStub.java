/*
 * Server half of the binder protocol for ISaveLog. asInterface gives a client either the local
 * object or a SaveLogProxy, and onTransact unpacks each incoming transaction by its code and calls
 * the matching ISaveLog method on the subclass. The descriptor string links both sides and must be
 * identical on each.
 */
package com.calviria.ijiazublctor.demo.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class SaveLogStub extends Binder implements ISaveLog
{
	private static final String DESCRIPTOR = "com.calviria.ijiazublctor.demo.service.SaveLog";

	public static ISaveLog asInterface(IBinder obj)
	{
		// asInterface returns null for a null binder. It returns the binder itself, cast to
		// ISaveLog, when it lives in this process, and otherwise a SaveLogProxy that sends calls
		// across processes.
		if ((obj == null))
		{
			return null;
		}

		IInterface iin = obj.queryLocalInterface(DESCRIPTOR);

		if (((iin != null) && (iin instanceof ISaveLog)))
		{
			return ((ISaveLog) iin);
		}

		return new SaveLogProxy(obj);
	}

	public SaveLogStub()
	{
		// Attaching the descriptor here is what lets queryLocalInterface in asInterface find this
		// object for same-process callers.
		this.attachInterface(this, DESCRIPTOR);
	}

	@Override
	public IBinder asBinder()
	{
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
	{
		switch (code)
		{
			case INTERFACE_TRANSACTION:
			{
				// This answers the framework's descriptor query without calling into the subclass.
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_startSaveLog:
			{
				// enforceInterface checks that the caller wrote the same descriptor first and
				// throws SecurityException if not, so a mismatched client never reaches
				// startSaveLog.
				data.enforceInterface(DESCRIPTOR);
				this.startSaveLog();
				// This writes the success header that the caller reads back before its call
				// returns.
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_stopSaveLog:
			{
				data.enforceInterface(DESCRIPTOR);
				this.stopSaveLog();
				reply.writeNoException();
				return true;
			}
		}
		// Codes not handled here fall back to Binder's default handling.
		return super.onTransact(code, data, reply, flags);
	}

	/**
	 * The codes are offsets from FIRST_CALL_TRANSACTION: start is offset 0 and stop is offset 1. A
	 * caller that sends any other value ends up in the default branch.
	 */
	static final int TRANSACTION_startSaveLog = (IBinder.FIRST_CALL_TRANSACTION + 0);
	static final int TRANSACTION_stopSaveLog = (IBinder.FIRST_CALL_TRANSACTION + 1);
}
