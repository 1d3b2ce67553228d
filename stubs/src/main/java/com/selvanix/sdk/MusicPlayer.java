// Stands in for the online-music SDK's player (com.selvanix.sdk.MusicPlayer): plays a song's listen file with Android's MediaPlayer; auto-download copies a streamed (URL) song to a file.
package com.selvanix.sdk;

import android.media.MediaPlayer;

import com.selvanix.sdk.entities.IFBaseSong;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class MusicPlayer {

    public interface OnCompletionListener { void onCompletion(int what); }
    public interface OnErrorListener { void onError(int what, int extra); }
    public interface OnPreparedListener { void onPrepared(); }
    public interface OnSongChangedListener { void onSongChanged(); }
    public interface OnAutoDownloadCompleteListener { void onDownloaded(File file); }

    private MediaPlayer mediaPlayer;
    private IFBaseSong song;
    private volatile boolean prepared;
    private volatile boolean playWhenPrepared;
    private int pendingSeek;
    private int bufferPercent;
    private boolean autoDownload;
    private String autoDownloadFilePath;
    private IFBaseSong downloadedSong;

    private OnCompletionListener completionListener;
    private OnErrorListener errorListener;
    private OnPreparedListener preparedListener;
    private OnSongChangedListener songChangedListener;
    private OnAutoDownloadCompleteListener autoDownloadListener;

    public void setOnCompletionListener(OnCompletionListener l) { completionListener = l; }
    public void setOnErrorListener(OnErrorListener l) { errorListener = l; }
    public void setOnPreparedListener(OnPreparedListener l) { preparedListener = l; }
    public void setOnSongChangeListener(OnSongChangedListener l) { songChangedListener = l; }

    public void setOnAutoDownloadCompleteListener(OnAutoDownloadCompleteListener l) {
        autoDownloadListener = l;
        if (prepared) {
            startAutoDownload();
        }
    }

    public void setAutoDownload(boolean on) { autoDownload = on; }

    public void setAutoDownloadFilePath(String path) { autoDownloadFilePath = path; }

    /** Loads the song (prepared asynchronously); throws when its listen file is missing or unreadable. */
    public synchronized void setSong(IFBaseSong newSong) {
        if (newSong == null || newSong.getListenFile() == null || newSong.getListenFile().length() == 0) {
            throw new IllegalArgumentException("song without listen file");
        }
        releasePlayer();
        song = newSong;
        final MediaPlayer mp = new MediaPlayer();
        mediaPlayer = mp;
        try {
            mp.setDataSource(newSong.getListenFile());
        } catch (Exception e) {
            releasePlayer();
            song = null;
            throw new IllegalStateException("cannot open " + newSong.getListenFile(), e);
        }
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer p) {
                if (p != mediaPlayer) return;
                prepared = true;
                bufferPercent = 100;
                if (pendingSeek > 0) p.seekTo(pendingSeek);
                if (playWhenPrepared) p.start();
                if (preparedListener != null) preparedListener.onPrepared();
                startAutoDownload();
            }
        });
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer p) {
                if (p != mediaPlayer) return;
                playWhenPrepared = false;
                if (completionListener != null) completionListener.onCompletion(0);
            }
        });
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer p, int what, int extra) {
                if (p != mediaPlayer) return true;
                playWhenPrepared = false;
                if (errorListener != null) errorListener.onError(what, extra);
                return true;
            }
        });
        mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer p, int percent) {
                if (p == mediaPlayer) bufferPercent = percent;
            }
        });
        mp.prepareAsync();
        if (songChangedListener != null) songChangedListener.onSongChanged();
    }

    public synchronized void play() {
        if (mediaPlayer == null) return;
        playWhenPrepared = true;
        if (prepared && !mediaPlayer.isPlaying()) mediaPlayer.start();
    }

    public synchronized void pause() {
        playWhenPrepared = false;
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) mediaPlayer.pause();
    }

    public synchronized boolean isPlaying() {
        if (mediaPlayer == null) return false;
        return prepared ? mediaPlayer.isPlaying() : playWhenPrepared;
    }

    public synchronized void seekTo(int ms) {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.seekTo(ms);
        } else {
            pendingSeek = ms;
        }
    }

    public synchronized long getDuration() {
        return mediaPlayer != null && prepared ? mediaPlayer.getDuration() : 0;
    }

    public synchronized long getCurrentPosition() {
        return mediaPlayer != null && prepared ? mediaPlayer.getCurrentPosition() : pendingSeek;
    }

    public int getBufferPosition() {
        return bufferPercent;
    }

    public IFBaseSong getCurrentSong() {
        return song;
    }

    public synchronized void release() {
        releasePlayer();
        song = null;
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.release();
            } catch (Exception e) {
            }
        }
        mediaPlayer = null;
        prepared = false;
        playWhenPrepared = false;
        pendingSeek = 0;
        bufferPercent = 0;
    }

    /** A streamed song (listen file given as a URL) is copied once to the auto-download file. */
    private synchronized void startAutoDownload() {
        final IFBaseSong current = song;
        final OnAutoDownloadCompleteListener listener = autoDownloadListener;
        final String target = autoDownloadFilePath;
        if (!autoDownload || listener == null || target == null || current == null
                || current == downloadedSong || !current.getListenFile().contains("://")) {
            return;
        }
        downloadedSong = current;
        new Thread(new Runnable() {
            @Override
            public void run() {
                File out = new File(target);
                try {
                    if (out.getParentFile() != null) out.getParentFile().mkdirs();
                    String src = current.getListenFile();
                    InputStream in = src.startsWith("file://") ? new FileInputStream(new URL(src).getPath())
                            : new URL(src).openStream();
                    OutputStream os = new FileOutputStream(out);
                    byte[] buf = new byte[4096];
                    int n;
                    while ((n = in.read(buf)) > 0) os.write(buf, 0, n);
                    in.close();
                    os.close();
                } catch (Exception e) {
                    return;
                }
                listener.onDownloaded(out);
            }
        }).start();
    }
}
