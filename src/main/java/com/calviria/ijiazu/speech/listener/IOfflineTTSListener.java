/*
 * Declares three no-argument callbacks for an implementer; the interface holds no state.
 */
package com.calviria.ijiazu.speech.listener;

public interface IOfflineTTSListener {
	void startPlay();
	void cancelPlay();
	void finishPlay();
}
