/*
 * Two callbacks: onWakeUp receives a String and an int score, and onWakeUpError receives nothing.
 */
package com.calviria.ijiazu.speech.listener;

public interface IWakeUpListener {
	void onWakeUp(String kw, int score);
	void onWakeUpError();
}
