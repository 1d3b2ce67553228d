/*
 * Callbacks for the speech menu's begin, stop and cancel actions.
 */
package com.calviria.ijiazu.invokeApps.voice.listener;

public interface ISpeechMenuViewListener {

    public void onBeginSpeechClick();

    public void onStopSpeechClick();

    public void onCancelSpeechClick();

}
