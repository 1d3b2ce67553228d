/*
 * The playback contract shared by SoundPlayerManager, TtsLocalVoicePlayer and NullSoundPlayer.
 */
package com.calviria.ijiazu.d.player;

import com.calviria.ijiazu.dispatch.listener.PlaybackListener;
import com.calviria.ijiazu.data.model.VoiceData;

public interface SoundPlayer {
    void pause();

    void stop();

    boolean isPlaying();

    void release();

    void play(VoiceData voiceData);

    void setSoundPlayerManagerListener(PlaybackListener listener);
}
