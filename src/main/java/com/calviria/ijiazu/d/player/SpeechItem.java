/*
 * One queued playback entry of WeiXinPlayer: its text, its listener, a busy flag that starts
 * false, and direct, which selects playTts over playSoundData.
 */
package com.calviria.ijiazu.d.player;

import com.calviria.ijiazu.dispatch.listener.PlaybackObserver;

class SpeechItem {
    public String text;
    public boolean direct;
    public PlaybackObserver listener;
    public boolean busy;

    final WeiXinPlayer owner;
    SpeechItem(WeiXinPlayer d){
        this.owner=d;
        busy=false;
    }

}
