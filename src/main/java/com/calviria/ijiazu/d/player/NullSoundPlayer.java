/*
 * A SoundPlayer that produces no sound: every method does nothing, isPlaying always reports false,
 * and any listener passed in is discarded.
 */
package com.calviria.ijiazu.d.player;

import com.calviria.ijiazu.dispatch.listener.PlaybackListener;
import com.calviria.ijiazu.data.model.VoiceData;

public class NullSoundPlayer implements SoundPlayer {
    @Override
    public void pause() {
    }

    @Override
    public void stop() {
    }

    @Override
    public boolean isPlaying() {
        return false;
    }

    @Override
    public void release() {
    }

    @Override
    public void play(VoiceData voiceData) {
    }

    @Override
    public void setSoundPlayerManagerListener(PlaybackListener listener) {
    }
}
