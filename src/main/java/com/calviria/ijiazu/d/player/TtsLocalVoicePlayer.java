/*
 * Speaks text through the offline TTS engine, keeping texts waiting in a pendingTexts list. play
 * appends a text and speaks it only when it is the first entry; playText stops any current
 * utterance and then starts the new one with a TtsPlayCallback built from this player and the
 * text. pause, stop and release each clear the pending list and stop the engine, and release also
 * shuts the engine down and drops the singleton.
 */
package com.calviria.ijiazu.d.player;

import com.calviria.ijiazu.IjiazuApp;
import com.calviria.ijiazu.data.common.OfflineTtsUtil;
import com.calviria.ijiazu.data.common.VoiceLog;
import com.calviria.ijiazu.dispatch.listener.PlaybackListener;
import com.calviria.ijiazu.data.model.VoiceData;
import com.calviria.ijiazu.util.FoUtil;

import java.util.ArrayList;
import java.util.List;

public class TtsLocalVoicePlayer extends BasePlayer {
    PlaybackListener listener = null;
    private final String tag = "TTSLocalVoicePlayer";
    /**
     * Entry 0 is the text being spoken; it also serves as the lock in play.
     */
    List<String> pendingTexts = new ArrayList();
    private static TtsLocalVoicePlayer instance;
    private String currentText = null;

    /**
     * Initialises the offline TTS engine once per instance with the application context.
     */
    private TtsLocalVoicePlayer() {
        OfflineTtsUtil.init(IjiazuApp.getContext(), null);
    }

    final void playText(String text) {
        VoiceLog.printLog("TTSLocalVoicePlayer>play:" + text);
        if (IjiazuApp.getContext() != null) {
            VoiceLog.printLog("TTSLocalVoicePlayer> start play:" + text);
            // Stops any current utterance first, so only one text is spoken at a time.
            OfflineTtsUtil.stop();
            OfflineTtsUtil.play(IjiazuApp.getContext(), text, new TtsPlayCallback(this, text));
        } else {
            // With no application context the text is only logged and nothing is spoken.
            VoiceLog.printErrorLog("playStr IjiazuApp.getContext() == null:" + text);
        }

    }

    /**
     * Synchronized lazy creation; after release() the next call creates a new instance and
     * initialises the engine again.
     */
    public static synchronized SoundPlayer getInstance() {
        if (instance == null) {
            instance = new TtsLocalVoicePlayer();
        }

        return instance;
    }

    /**
     * Clears every pending text rather than keeping a position, so nothing resumes from this
     * point.
     */
    @Override
    public void pause() {
        try {
            if (pendingTexts != null && pendingTexts.size() > 0) {
                pendingTexts.clear();
            }

            OfflineTtsUtil.stop();
        } catch (Exception e) {
            VoiceLog.printLog("TTSLocalVoicePlayer ERROR MyOfflineTTSPlayerUtil.pause()");
        }

    }

    @Override
    public synchronized void stop() {
        VoiceLog.printLog("TTSLocalVoicePlayer stop()");

        try {
            if (pendingTexts != null && pendingTexts.size() > 0) {
                // Keeps the text that was being spoken in currentText before the list is emptied.
                this.currentText = pendingTexts.get(0);
                pendingTexts.clear();
            }

            OfflineTtsUtil.stop();
        } catch (Exception e) {
            VoiceLog.printLog("TTSLocalVoicePlayer ERROR MyOfflineTTSPlayerUtil.stop()");
        }

    }

    @Override
    public boolean isPlaying() {
        return super.isPlaying();
    }

    @Override
    public void release() {
        try {
            if (pendingTexts != null && pendingTexts.size() > 0) {
                this.currentText = pendingTexts.get(0);
                pendingTexts.clear();
            }

            OfflineTtsUtil.stop();
            // Shuts down the engine itself; a new instance from getInstance initialises it again.
            OfflineTtsUtil.release();
        } catch (Exception e) {
            VoiceLog.printLog("TTSLocalVoicePlayer ERROR OfflineTTSPlayerUtil.release()");
        }

        instance = null;
    }

    @Override
    public synchronized void play(VoiceData voiceData) {
        if (voiceData != null && !VoiceLog.isEmptyString(voiceData.text)) {
            String text = voiceData.text;
            synchronized (this.pendingTexts) {
                this.pendingTexts.add(text);
                // Only the text that brings the list to one entry is spoken at once; later texts
                // stay in the list behind it.
                if (this.pendingTexts.size() == 1) {
                    FoUtil.printLog("TTSLocalVoicePlayer TTS Play:" + this.pendingTexts.get(0) + System.currentTimeMillis());
                    playText(this.pendingTexts.get(0));
                }
            }
        } else {
            VoiceLog.printLog("TTSLocalVoicePlayer >play: 数据未null");
            if (voiceData != null) {
                VoiceLog.printLog("TTSLocalVoicePlayer >play: lastData is null");
            }

        }
    }

    @Override
    public void setSoundPlayerManagerListener(PlaybackListener listener) {
        this.listener = listener;
    }
}
