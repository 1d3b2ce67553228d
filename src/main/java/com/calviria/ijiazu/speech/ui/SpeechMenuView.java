/*
 * Declares a single query for whether the speech menu is visible.
 */
package com.calviria.ijiazu.speech.ui;

public interface SpeechMenuView {
	
	public boolean isShowing();

}
