/*
 * Saves the audio mode and the music and voice-call stream volumes from an AudioManager, then puts
 * them back 200 ms after restore is called, using a Handler. The fields filled by backup are read
 * later by restore, so backup must run first. When the two-argument backup gets isDirectCall true,
 * it does not read the music volume, and restore then does not set it.
 */
package com.calviria.ijiazu.invokeApps.telephone;

import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.calviria.ijiazu.util.FoUtil;

public class VoiceVolumeBackup {
    private final static String TAG = VoiceVolumeBackup.class.getSimpleName();
    public int music;
    public int voicecall;
    /**
     * Only the two-argument backup sets this, so a later one-argument backup keeps an earlier true
     * value and music is still skipped on restore.
     */
    private boolean isDirectCall = false;
    /**
     * Used by restore if no backup ran first.
     */
    private int backupMode = AudioManager.MODE_NORMAL;

    public void backup(AudioManager audioManager) {
        backupMode = audioManager.getMode();
        music = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        voicecall = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
        Log.d(TAG,"backup music"+music);
        Log.d(TAG,"backup voicecall "+voicecall);
    }
    public void backup(AudioManager audioManager,boolean isDirectCall) {
        this.isDirectCall = isDirectCall;
        backupMode = audioManager.getMode();
        // On a direct call, music keeps its earlier value, which is 0 if no backup has read it
        // yet.
        if(!isDirectCall ) {
            music = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        voicecall = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
        Log.d(TAG,"backup music"+music);
        Log.d(TAG,"backup voicecall "+voicecall);
    }

    public void restore(final AudioManager audioManager) {
        // The no-argument Handler constructor binds to the calling thread's Looper, so restore
        // must be called on a thread that has one.
        Handler handler = new Handler() {

            @Override
            public void handleMessage(Message message) {
                audioManager.setMode(backupMode);
                audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, voicecall, 0);
                if(!isDirectCall ) {
                    // A saved music volume of 0 is never written back, so the music stream stays
                    // at whatever level it has then.
                    if (music > 0) {
                        Log.d(TAG, "restore music" + music);
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, music, 0);
                    }
                }
                FoUtil.printLog("+++++++++");
            }

        };
        // handleMessage ignores the message code 123 and only uses the 200 ms delay to defer the
        // restore.
        handler.sendEmptyMessageDelayed(123, 200);
    }




}
