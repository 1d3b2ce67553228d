/*
 * Carries out the log-saving calls inside the service process. Each call logs, sets the owning
 * Service_SaveLog's isSaving flag, and then either starts saving or stops the service. Remote
 * clients reach these methods through SaveLogStub.onTransact, and same-process clients call them
 * directly through asInterface.
 */
package com.calviria.ijiazublctor.demo.service;

/**
 * The Server-Side Stub-Binder, implements interface {@link ISaveLog}, receiving calls from clients.
 */
class SaveLogBinder extends SaveLogStub
{

    final Service_SaveLog service;

    SaveLogBinder(Service_SaveLog service)
    {
        super();
        this.service = service;
    }

    @Override
    public void startSaveLog()
    {
        LogHelper.log("Service_SaveLog", "startSaveLog");
        // isSaving is set before startSaving runs, so that method already sees the new state.
        service.isSaving = true;
        service.startSaving();
    }

    @Override
    public void stopSaveLog()
    {
        LogHelper.log("Service_SaveLog", "StopSaveLog");
        // The flag is cleared before stopSelf, which asks Android to stop the service.
        service.isSaving = false;
        service.stopSelf();
    }
}
