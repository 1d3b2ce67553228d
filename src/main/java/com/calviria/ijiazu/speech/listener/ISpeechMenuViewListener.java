/*
 * Declares three no-argument click callbacks; implementers supply all the behaviour.
 */
package com.calviria.ijiazu.speech.listener;

public interface ISpeechMenuViewListener {
    void onCancelSpeechClick();
    void onStopSpeechClick();
    void onBeginSpeechClick();
}
