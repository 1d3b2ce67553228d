/*
 * Argument-free callbacks reporting that a recording started, completed, failed or was cancelled.
 */
package com.calviria.ijiazu.voicecontrol.inf;

public interface IRecordManagerListener {
    public abstract void onStart();

    public abstract void onComplete();

    public abstract void onError();
    
    public abstract void onCancel();
}
