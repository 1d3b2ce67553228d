/*
 * Manager-level recording callbacks with the same four argument-free events as
 * IRecordManagerListener.
 */
package com.calviria.ijiazu.voicecontrol.inf;

public interface IVoiceManagerRecordListener {
    public abstract void onStart();

    public abstract void onComplete();

    public abstract void onError();

    public abstract void onCancel();
}
