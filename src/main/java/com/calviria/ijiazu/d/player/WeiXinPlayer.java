/*
 * Plays queued chat items, sending text items to TTS players and sound items to a PlaySoundTask.
 * play accepts only WEIXIN data, wraps it in a SpeechItem, appends it to playQueue and starts it
 * only when it is the sole entry. ensurePlayers fills the online and local TTS players, the
 * SoundPlayerManager and weiXinListener, which is set on the TTS players so their callbacks return
 * to this player. playPcm streams a PCM file through an AudioTrack in fixed chunks. pause and stop
 * clear the queue and halt the players and the output objects each one holds.
 */
package com.calviria.ijiazu.d.player;

import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.util.Log;

import com.calviria.ijiazu.IjiazuApp;
import com.calviria.ijiazu.data.common.MessageType;
import com.calviria.ijiazu.data.common.MusicVoiceTools;
import com.calviria.ijiazu.data.common.VoiceLog;
import com.calviria.ijiazu.data.common.VoiceModule;
import com.calviria.ijiazu.data.model.VoiceData;
import com.calviria.ijiazu.dispatch.listener.PlaybackListener;
import com.calviria.ijiazu.dispatch.listener.PlaybackObserver;
import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.util.ThreadPoolUtil;
import com.calviria.ijiazu.wechat.util.MMOpenApiCaller;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

public class WeiXinPlayer implements SoundPlayer {
    public static String TAG = "WeiXinPlayer";

    private static WeiXinPlayer instance;

    /**
     * Package-private; pause and stop clear it under its own lock, and hasPendingPlays reads its
     * size.
     */
    List<SpeechItem> playQueue = new ArrayList<SpeechItem>();

    PlaybackListener listener;

    MediaPlayer mediaPlayer = null;
    /**
     * Created by each playPcm run and released either at the end of that run or by stop.
     */
    private AudioTrack audioTrack = null;
    /**
     * A SpeechQueueListener holding this player, created once by ensurePlayers or playTts.
     */
    SpeechQueueListener weiXinListener;
    private SoundPlayer localPlayer;
    private SoundPlayer onlinePlayer;
    private SoundPlayerManager soundPlayer;

    /**
     * Returns 0 for a null path or a missing file, which playPcm treats as nothing to play.
     */
    private int fileLength(String filePath) {
        if (filePath != null) {
            File file = new File(filePath);
            if (file.exists()) {
                return (int) file.length();
            }
        }
        return 0;
    }

    /**
     * Branches on the item's flags: direct and busy go to the local TTS player, direct without
     * busy goes to the online player, and a non-direct item is only logged.
     */
    void playTts(final SpeechItem speechItem) {
        if (MusicVoiceTools.isPlayingMusic(IjiazuApp.getContext())) {
            MusicVoiceTools.pauseMusic(IjiazuApp.getContext());
        }
        VoiceLog.printLog(TAG + " playWeiXinTTSData:" + speechItem.text);
        // Fills localPlayer, onlinePlayer and weiXinListener, so the null checks below only repeat
        // that work.
        ensurePlayers();
        VoiceData voiceData = null;
        try {
            if (speechItem.direct) {
                if (speechItem.busy) {
                    VoiceLog.printLog(TAG + " playWeiXinTTSData localTTSPlay:" + speechItem.text);
                    voiceData = new VoiceData();
                    voiceData.text = speechItem.text;

                    if (this.localPlayer == null) {
                        localPlayer = TtsLocalVoicePlayer.getInstance();
                    }
                    if (this.weiXinListener == null) {
                        this.weiXinListener = new SpeechQueueListener(this);
                        VoiceLog.printLog(TAG + " WeiXinPlayListener is null , new WeiXinPlayListener()");
                    }
                    // The listener is set before play so the local player's callbacks reach this
                    // player.
                    localPlayer.setSoundPlayerManagerListener(this.weiXinListener);
                    localPlayer.play(voiceData);
                } else {
                    VoiceLog.printLog(TAG + " playWeiXinTTSData Online:" + speechItem.text);
                    voiceData = new VoiceData();
                    voiceData.text = speechItem.text;

                    if (onlinePlayer != null) {
                        onlinePlayer = OnlineTtsPlayer.getInstance();
                    }
                    if (this.weiXinListener == null) {
                        this.weiXinListener = new SpeechQueueListener(this);
                    }

                    // Depends on ensurePlayers above having filled onlinePlayer.
                    onlinePlayer.setSoundPlayerManagerListener(this.weiXinListener);
                    onlinePlayer.play(voiceData);
                }
            } else {
                VoiceLog.printLog(TAG + " playWeiXinTTSData >>不是TTS文本 :" + speechItem.text);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles only voiceType 1; other types and empty or missing files produce no output.
     */
    void playPcm(MMOpenApiCaller.VoiceData audio) {
        if (audio.voiceType == 1) {
            int len = this.fileLength(audio.filePath);
            if (len <= 0) {
                Log.e(TAG, "[yyn]playPCM hakon fileLength " + len);
            } else {
                VoiceLog.printLog("data.filePath:" + audio.filePath);
                // The track buffer is eight times the minimum size for the file's sample rate,
                // channel config and format.
                int bufSize = AudioTrack.getMinBufferSize(
                        audio.sampleRateInHz
                        , audio.channelConfig
                        , audio.audioFormat);

                try {
                    audioTrack = new AudioTrack(
                            AudioManager.STREAM_MUSIC
                            , audio.sampleRateInHz
                            , audio.channelConfig
                            , audio.audioFormat
                            , bufSize * 8
                            , AudioTrack.MODE_STREAM);

                    audioTrack.play();

                    int offset = 0;
                    // Each pass reads 200 bytes at offset and advances by the same amount, so a
                    // 400-byte file takes reads at offsets 0 and 200.
                    final int nOutDataLen = 200;
                    byte b[];

                    while (offset < len) {
                        // Music is checked on every chunk, so music that restarts during playback
                        // is paused again.
                        if (MusicVoiceTools.isPlayingMusic(IjiazuApp.getContext())) {
                            MusicVoiceTools.pauseMusic(IjiazuApp.getContext());
                        }
                        b = readBytes(audio.filePath, offset, nOutDataLen);
                        audioTrack.write(b, 0, nOutDataLen);
                        offset += nOutDataLen;
                        VoiceLog.printLog("offset:" + offset);
                    }

                    VoiceLog.printLog("nOutDataLen:" + nOutDataLen);

                    // Blocks the calling thread for 3 seconds after the last write, then stops and
                    // releases the track and clears the field.
                    Thread.sleep(3000);
                    audioTrack.stop();
                    audioTrack.release();
                    audioTrack = null;
                } catch (Exception e) {
                    Log.e(TAG, "[yyn]playPCM Exception");
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reads len bytes from offset with a RandomAccessFile, returning null for a null path, a
     * missing file, a negative offset or a zero length.
     */
    private byte[] readBytes(String filePath, int offset, int len) {
        if (filePath != null) {
            File file = new File(filePath);
            if (file.exists()) {
                // ReadMode=-1读取整个文件
                if (len == -1) {
                    len = (int) file.length();
                }
                // 起始位置为负数时，返回null
                if (offset < 0) {
                    return null;
                }
                // 仅当读取长度大于0时才能读取
                if (len > 0) {
                    // 读取范围超出文件长度时,只读后面的文件
                    if (offset + len > (int) file.length()) {
                        // Clamps to the bytes left: a 450-byte file read at offset 400 with len
                        // 200 gives len 50.
                        len = (int) file.length() - offset;
                    }

                    byte[] buffer = null;
                    RandomAccessFile randomFile = null;
                    try {
                        randomFile = new RandomAccessFile(filePath, "r");
                        // If offset is past the end, len is negative here, the allocation throws,
                        // the catch prints it and null is returned.
                        buffer = new byte[len];
                        randomFile.seek(offset);
                        // If readFully throws, the buffer allocated above is still returned with
                        // whatever it holds.
                        randomFile.readFully(buffer);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // 释放打开的文件
                        if (randomFile != null) {
                            try {
                                randomFile.close();
                            } catch (IOException e1) {
                                e1.printStackTrace();
                            }
                        }
                    }

                    return buffer;
                }
            }
        }

        return null;

    }

    /**
     * Reports onComplete with MessageType.SOUND to the queue listener and onCancel2 to the
     * observer, and only when the queue listener is non-null.
     */
    void notifyFinish(SpeechQueueListener weiXinPlayListener, PlaybackObserver observer, String name) {
        //通知播放结束。
        {
            if (weiXinPlayListener != null) {
                if (weiXinPlayListener != null) {

                    weiXinPlayListener.onComplete(MessageType.SOUND, name);
                }

                //通知跳过
                if (observer != null) {
                    observer.onCancel2(MessageType.SOUND, name);
                }

                VoiceLog.printLog("playWechatSound playPCM finish end");
            } else {
                VoiceLog.printLog("playWechatSound playPCM weiXinPlayListener == null");
            }
        }
    }

    /**
     * Pauses music, makes sure the players exist, then hands the text and the item's observer to
     * playInBackground.
     */
    final void playSoundData(final SpeechItem speechItem) {
        if (MusicVoiceTools.isPlayingMusic(IjiazuApp.getContext())) {
            MusicVoiceTools.pauseMusic(IjiazuApp.getContext());
        }
        VoiceLog.printLog(TAG + "*****playWeiXinSoundData:" + speechItem.text);
        ensurePlayers();
        playInBackground(speechItem.text, speechItem.listener);
    }

    /**
     * The first call also runs ensurePlayers, so a fresh instance has its players and listener in
     * place.
     */
    public static WeiXinPlayer getInstance() {
        if (instance == null) {
            instance = new WeiXinPlayer();
            instance.ensurePlayers();
        }
        return instance;
    }

    @Override
    public void setSoundPlayerManagerListener(PlaybackListener l) {
        this.listener = l;
    }

    @Override
    public void pause() {
        // The queue is emptied first so nothing queued starts after the pause.
        synchronized (playQueue) {
            if (playQueue != null) {
                playQueue.clear();
            }
        }
        VoiceLog.printLog(TAG + " pause():");
        if (soundPlayer != null) {
            soundPlayer.pause();
        }
        if (localPlayer != null) {
            localPlayer.pause();
        }
        try {
            // isPlaying can throw IllegalStateException when the MediaPlayer is not in a valid
            // state, so the check sits inside the try.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        if (audioTrack != null) {
            try {
                audioTrack.stop();
                audioTrack.release();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Wraps the text and observer in a PlaySoundTask and passes it to ThreadPoolUtil.execute.
     */
    public void playInBackground(String fileData, PlaybackObserver observer) {
        PlaySoundTask playWechatSoundTask = new PlaySoundTask(this, fileData, observer);

        ThreadPoolUtil.execute(playWechatSoundTask);
    }

    @Override
    public void stop() {
        // Halts the local TTS player, mediaPlayer and audioTrack; soundPlayer and onlinePlayer are
        // handled in release.
        VoiceLog.printLog(TAG + " stop():");
        synchronized (playQueue) {
            if (playQueue != null) {
                playQueue.clear();
            }
        }
        // Makes sure localPlayer exists so its stop runs even if nothing was spoken yet.
        ensurePlayers();
        if (localPlayer != null) {
            localPlayer.stop();
        } else {
            VoiceLog.printLog(TAG + " stop():ttSLocalVoicePlayer== null");
        }

        if (mediaPlayer != null) {
            try {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
            } catch (IllegalStateException e) {
                FoUtil.printErrorLog(TAG + " stop() Error 1");
                e.printStackTrace();
            } catch (Exception e) {
                FoUtil.printErrorLog(TAG + " stop() Error 2");
                e.printStackTrace();
            }

            // Separate try blocks let release run even when the stop call above throws.
            try {
                mediaPlayer.release();
            } catch (Exception e) {
                FoUtil.printErrorLog(TAG + " stop() Error 3");
                e.printStackTrace();
            }

            // Cleared so the next stop takes the mediaPlayer == null branch instead of releasing
            // it again.
            mediaPlayer = null;
        } else {
            VoiceLog.printLog(TAG + " stop():mediaPlayer == null");
        }

        if (audioTrack != null) {
            try {
            	VoiceLog.printLog(TAG + " audioTrack start stop() == null");
                audioTrack.stop();
            } catch (Exception e) {
                FoUtil.printErrorLog(TAG + " stop() Error 4");
                e.printStackTrace();
            }

            try {
            	VoiceLog.printLog(TAG + " audioTrack start stop() == null");
                audioTrack.release();
            } catch (Exception e) {
                FoUtil.printErrorLog(TAG + " stop() Error 5");
                e.printStackTrace();
            }

            // Cleared so a later stop or pause does not touch the released track.
            audioTrack = null;
        } else {
            VoiceLog.printLog(TAG + " stop():audioTrack== null");
        }
    }

    @Override
    public boolean isPlaying() {
        return false;
    }

    @Override
    public void release() {
        // Stops, releases and drops soundPlayer and onlinePlayer; onlinePlayer's release also
        // resets the OnlineTtsPlayer singleton, so a later ensurePlayers gets a new one.
        if (playQueue != null) {
            playQueue.clear();
        }
        if (soundPlayer != null) {
            soundPlayer.stop();
            soundPlayer.release();
            soundPlayer = null;
        }

        if (onlinePlayer != null) {
            onlinePlayer.stop();
            onlinePlayer.release();
            onlinePlayer = null;
        }
    }

    /**
     * Fills only fields that are still null, so repeated calls keep the existing players and
     * listener.
     */
    public void ensurePlayers() {
        if (onlinePlayer == null) {
            onlinePlayer = OnlineTtsPlayer.getInstance();
        }
        if (soundPlayer == null) {
            soundPlayer = SoundPlayerManager.getInstance();
        }
        if (weiXinListener == null) {
            weiXinListener = new SpeechQueueListener(this);
        }
        if (localPlayer == null) {
            localPlayer = TtsLocalVoicePlayer.getInstance();
        }
    }

    public boolean hasPendingPlays() {
        return playQueue != null && playQueue.size() > 0;
    }

    @Override
    public void play(VoiceData voiceData) {
        // Rejects null data, empty text, any dataType other than WEIXIN, or a missing app context.
        if (voiceData == null || VoiceLog.isEmptyString(voiceData.text)
                || voiceData.dataType != VoiceModule.WEIXIN || IjiazuApp.getContext() == null) {
            VoiceLog.printLog(TAG + " >>start play fail A");
            return;
        }
        VoiceLog.printLog(TAG + " >>start play()");
        VoiceLog.printLog(TAG + " play mSpeechList.size() is " + playQueue.size());

        String playText = voiceData.text;

        if (voiceData.ttsMode) {
            VoiceLog.printLog(TAG + " add TTS data:" + playText);
        }

        SpeechItem weiXinPlayData = new SpeechItem(this);
        weiXinPlayData.direct = voiceData.ttsMode;
        weiXinPlayData.text = voiceData.text;
        // busy is always true for items built here, so a TTS item from play takes the local-player
        // branch in playTts.
        weiXinPlayData.busy = true;
        // This observer is what playSoundData later passes to PlaySoundTask.
        weiXinPlayData.listener = voiceData.listener;

        playQueue.add(weiXinPlayData);
        VoiceLog.printLog(TAG + "weiXinPlayData.strData:" + weiXinPlayData.text +
                " weiXinPlayData.isTTS:" + weiXinPlayData.direct
        );
        VoiceLog.printLog(TAG + " playSync : after add, mSpeechList.size() is " + playQueue.size());
        // Starts only when the new item is the sole entry; if one item is already queued, the new
        // one makes size 2 and is only logged.
        if (playQueue != null && playQueue.size() == 1) {
            final SpeechItem temp = playQueue.get(0);
            if (temp != null) {
                VoiceLog.printLog(TAG + "weiXinPlayData.strData:" + weiXinPlayData.text +
                        " weiXinPlayData.isTTS:" + weiXinPlayData.direct
                );
                // direct items go to playTts; all others go to playSoundData.
                if (temp.direct) {
                    this.playTts(temp);
                } else {
                    this.playSoundData(temp);
                }
            }
        } else {
            VoiceLog.printLog(TAG + " 等待播放 mSpeechList.size() != 1:" + weiXinPlayData.text);
        }
    }
}
