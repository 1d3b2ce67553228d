/*
 * The lifecycle of a wake-word engine: initialise with a listener, start, stop, release, and
 * report whether it is waking.
 */
package com.calviria.ijiazu.speech.wake;

import com.calviria.ijiazu.speech.listener.IWakeUpListener;

public interface WakeUpController {

	public abstract void initWakeUpEngine(IWakeUpListener wakeUpListener);

	public abstract void startWakeUpEngine();

	public abstract void stopWakeUpEngine();

	public abstract void releaseWakeUpEngine();

	public boolean isWaking();

}
