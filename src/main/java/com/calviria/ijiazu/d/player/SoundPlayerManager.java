/*
 * Keeps a single shared queue of playback requests and plays them one after another on pool
 * threads. play and playWeiXin each append a PlayRequest and call playNext, which removes the head
 * and hands it to a task: bundled assets go to AssetPlayTask, AMR WeChat files go to FilePlayTask,
 * and other WeChat files go to WeChatVoiceTask, which decodes them and feeds the PCM to playPcm.
 * Those tasks call playNext again when they finish or fail. The mediaPlayer, playing and notifier
 * fields are shared with the tasks, and an empty queue ends the run with notifyAllComplete.
 */
package com.calviria.ijiazu.d.player;

import android.media.AudioTrack;
import android.media.MediaPlayer;

import com.calviria.ijiazu.data.common.VoiceLog;
import com.calviria.ijiazu.dispatch.listener.PlaybackListener;
import com.calviria.ijiazu.data.model.VoiceData;
import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.util.ThreadPoolUtil;
import com.calviria.ijiazu.wechat.util.MMOpenApiCaller;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

public class SoundPlayerManager implements SoundPlayer {
    PlaybackListener listener;
    PlaybackNotifier notifier;
    /**
     * Set to true by WeChatVoiceTask for the length of a decode-and-play run and cleared when it
     * ends.
     */
    boolean playing;
    private List<PlayRequest> queue;
    /**
     * Volatile because pool threads store the active player here while the caller's thread reads
     * it in pause, stop and isPlaying.
     */
    volatile MediaPlayer mediaPlayer;
    private static SoundPlayerManager instance;
    private AudioTrack audioTrack;

    private SoundPlayerManager() {
        this.audioTrack = null;
        this.notifier = new PlaybackNotifier(this);
        this.playing = false;
        this.queue = new ArrayList();
    }

    /**
     * Runs on the calling task's thread and blocks until the whole file has been written to the
     * track, plus a one-second wait.
     */
    void playPcm(MMOpenApiCaller.VoiceData audioData) {
        // Voice data of any type other than 1 is skipped without a log.
        if (audioData.voiceType == 1) {
            int fileSize = this.getFileSize(audioData.filePath);
            if (fileSize <= 0) {
                VoiceLog.printLog("playPCM:" + fileSize);
                return;
            }

            int bufSize = AudioTrack.getMinBufferSize(audioData.sampleRateInHz, audioData.channelConfig, audioData.audioFormat);

            try {
                // Stream type 3 is AudioManager.STREAM_MUSIC and mode 1 is MODE_STREAM, and the
                // buffer is eight times the platform minimum for this sample rate, channel layout
                // and format.
                this.audioTrack = new AudioTrack(3, audioData.sampleRateInHz, audioData.channelConfig, audioData.audioFormat, 8 * bufSize, 1);
                this.audioTrack.setStereoVolume(1.0F, 1.0F);
                this.audioTrack.play();

                // feed the PCM file to the track in 200-byte chunks
                int length = 200;
                byte[] data;
                // For a 450-byte file the offsets are 0, 200 and 400, and the file is reopened for
                // each chunk.
                for (int offset = 0; offset < fileSize; offset += length) {
                    data = this.readFileBytes(audioData.filePath, offset, length);
                    this.audioTrack.write(data, 0, length);
                }

                // Waits one second before stopping and releasing the track.
                Thread.sleep(1000L);
                this.audioTrack.stop();
                this.audioTrack.release();
            } catch (Exception e) {
                VoiceLog.printLog("playPCM error:");
                e.printStackTrace();
            }
        }
    }

    private void playAmrFile(String source) {
        ThreadPoolUtil.execute(new FilePlayTask(this, source));
    }

    private void playWeChatVoice(String source) {
        ThreadPoolUtil.execute(new WeChatVoiceTask(this, source));
    }

    private void playAsset(String source) {
        ThreadPoolUtil.execute(new AssetPlayTask(this, source));
    }

    /**
     * Created lazily on the first call; release() clears the field, so a later call builds a fresh
     * manager.
     */
    public static SoundPlayerManager getInstance() {
        if (instance == null) {
            instance = new SoundPlayerManager();
        }

        return instance;
    }

    /**
     * Runs on every enqueue as well as from the tasks, so each call starts the request at the head
     * of the queue right away.
     */
    final void playNext() {
        PlayRequest request;
        String source;
        if (queue != null && queue.size() != 0) {
            request = queue.remove(0);
            source = request.source;
            if (request.isWeiXin) {
                VoiceLog.printLog("SoundPlayerManager>playLocalSoundFile:微信语音文件:" + source);
                // A WeChat request whose source is empty is removed from the queue and nothing is
                // started for it.
                if (!FoUtil.isEmptyString(source)) {
                    if (MMOpenApiCaller.isAmr(source)) {
                        VoiceLog.printLog("SoundPlayerManager>playLocalSoundFile:微信语音文件 is AMR:");
                        this.playAmrFile(source);
                    } else {
                        VoiceLog.printLog("SoundPlayerManager>playLocalSoundFile:微信语音文件 is not AMR:");
                        this.playWeChatVoice(source);
                    }
                }
            } else {
                this.playAsset(source);
            }
        } else {
            if (notifier != null) {
                notifier.notifyAllComplete();
            }

        }
    }

    /**
     * A null queue, which release() leaves behind, counts as empty.
     */
    final boolean isQueueEmpty() {
        return this.queue == null || this.queue.size() == 0;
    }

    /**
     * Returns 0 for a null path or a missing file; the length in bytes is cast to int.
     */
    public int getFileSize(String path) {
        int filesize = 0;
        if (path != null) {
            File file = new File(path);
            if (file.exists()) {
                filesize = (int) file.length();
            }
        }

        return filesize;
    }

    @Override
    public void pause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    /**
     * Reads up to length bytes starting at offset; a length of -1 means the whole file.
     */
    public byte[] readFileBytes(String path, int offset, int length) {
        if (path == null) {
            return null;
        } else {
            File file = new File(path);
            if (!file.exists()) {
                return null;
            } else {
                // With -1 and offset 0, the whole file is read in one array.
                if (length == -1) {
                    length = (int) file.length();
                }

                if (offset < 0) {
                    return null;
                } else if (length > 0) {
                    int maxSize = (int) file.length();
                    // Clamps the read to the end of the file: for a 450-byte file, offset 400 and
                    // length 200 give 50 bytes. With offset 500 the length becomes -50, the
                    // allocation throws, and null is returned.
                    if (offset + length > maxSize) {
                        length = maxSize - offset;
                    }

                    byte[] bytes = null;
                    RandomAccessFile randomAccessFile = null;

                    try {
                        randomAccessFile = new RandomAccessFile(path, "r");
                        bytes = new byte[length];
                        randomAccessFile.seek(offset);
                        randomAccessFile.readFully(bytes);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (randomAccessFile != null) {
                            try {
                                randomAccessFile.close();
                            } catch (IOException closeException) {
                                closeException.printStackTrace();
                            }
                        }

                    }

                    return bytes;
                } else {
                    return null;
                }
            }
        }
    }

    /**
     * Clears pending requests but keeps the queue object, so later play calls reuse it.
     */
    @Override
    public void stop() {
        if (queue != null) {
            queue.clear();
        }

        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    /**
     * Unlike stop, this drops the queue and the singleton; play and playWeiXin recreate the queue
     * if they are called again.
     */
    @Override
    public void release() {
        if (queue != null) {
            queue.clear();
            queue = null;
        }

        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        instance = null;
    }

    /**
     * Ignores null data or empty text; otherwise the text is treated as an asset name.
     */
    @Override
    public void play(VoiceData voiceData) {
        if (voiceData != null && !VoiceLog.isEmptyString(voiceData.text)) {
            String source = voiceData.text;

            if (queue == null) {
                queue = new ArrayList();
            }

            PlayRequest request = new PlayRequest(this);
            request.isWeiXin = false;
            request.source = source;
            queue.add(request);

            playNext();
        }
    }

    /**
     * Queues a WeChat voice file path, which playNext plays as AMR or decodes to PCM.
     */
    public void playWeiXin(String source) {
        if (!VoiceLog.isEmptyString(source)) {
            if (queue == null) {
                queue = new ArrayList();
            }

            PlayRequest request = new PlayRequest(this);
            request.isWeiXin = true;
            request.source = source;
            queue.add(request);

            this.playNext();
        }
    }

    @Override
    public void setSoundPlayerManagerListener(PlaybackListener listener) {
        this.listener = listener;
    }
}
