/*
 * Declares the two remote calls of the log-saving service; SaveLogStub routes incoming
 * transactions to them, and SaveLogBinder carries them out.
 */
package com.calviria.ijiazublctor.demo.service;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Define methods of log-save service, implemented by the Service-Side-Binder, exposed for clients to invoke
 */
public interface ISaveLog extends IInterface
{
	void startSaveLog() throws RemoteException;

	void stopSaveLog() throws RemoteException;
}
