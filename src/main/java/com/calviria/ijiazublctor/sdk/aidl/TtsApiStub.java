/*
 * An abstract Binder declaring four speech operations, stop, release and asynchronous or
 * synchronous play of a string, all left to subclasses.
 */
package com.calviria.ijiazublctor.sdk.aidl;

import android.os.Binder;

/** The "ijiazu_tts" interface (no client calls it). */
public abstract class TtsApiStub extends Binder {
    public abstract void stop();

    public abstract void release();

    public abstract void playAsync(String in);

    public abstract void playSync(String in);
}
