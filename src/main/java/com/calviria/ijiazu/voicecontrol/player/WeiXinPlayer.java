/*
 * Queues WeChat messages and plays them one at a time, either speaking text through a TTS player
 * or playing a voice file. play() appends an item to mSpeechList and starts it only when the list
 * was empty, and the head item stays in the list while it plays. The inner WeiXinPlayListener gets
 * each player's completion and forwards events to the listener set by
 * setSoundPlayerManagerListener. It then removes the head and starts the next item, or reports
 * all-complete once the list is empty. Voice files play on a ThreadUtil worker: AMR files go
 * through MediaPlayer, and other files are decoded by MMOpenApiCaller and streamed as PCM through
 * AudioTrack.
 */
package com.calviria.ijiazu.voicecontrol.player;

import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.util.Log;

import com.calviria.ijiazu.IjiazuApp;
import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.util.ThreadUtil;
import com.calviria.ijiazu.voicecontrol.data.IjiazuVoiceData;
import com.calviria.ijiazu.voicecontrol.inf.ISoundPlayerManagerListener;
import com.calviria.ijiazu.voicecontrol.inf.IVoiceManagerSoundListener;
import com.calviria.ijiazu.voicecontrol.util.VoiceConstants;
import com.calviria.ijiazu.voicecontrol.util.VoiceManagerMusicTools;
import com.calviria.ijiazu.voicecontrol.util.VoiceManagerTools;
import com.calviria.ijiazu.wechat.util.MMOpenApiCaller;
import com.calviria.ijiazu.wechat.util.WechatUtil;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

/**
 * 微信语音和文本数据播放类
 */
public class WeiXinPlayer implements IVoicePlayer {
  public static String TAG = "WeiXinPlayer";
  /**
   * Shared instance, created lazily by getInstance().
   */
  private static WeiXinPlayer weiXinPlayer;
  private ISoundPlayerManagerListener listener;
  private LocalVoicePlayer localSoundVoicePlayer;
  private IVoicePlayer ttsBaiduVoicePlayer;
  private WeiXinPlayListener weiXinPlayListener;
  /**
   * Pending items in arrival order; index 0 is the item currently playing and is removed only when
   * its completion arrives. pause(), stop() and the completion handler lock on this list.
   */
  private List<WeiXinPlayData> mSpeechList = new ArrayList<WeiXinPlayData>();
  private IVoicePlayer ttSLocalVoicePlayer;
  /**
   * Assigned on the ThreadUtil worker in playWechatSound, and stopped or released from pause() and
   * stop() on the caller's thread.
   */
  private android.media.MediaPlayer mediaPlayer = null;
  /**
   * Created per PCM segment in playPCM and nulled after it finishes; stop() releases it if
   * playback is cut short.
   */
  private AudioTrack audioTrack = null;

  /**
   * Lazy singleton: init() runs once, when the instance is first created, so the helper players
   * and the queue listener exist before the first play().
   */
  public static WeiXinPlayer getInstance() {
    if (weiXinPlayer == null) {
      weiXinPlayer = new WeiXinPlayer();
      weiXinPlayer.init();
    }
    return weiXinPlayer;
  }

  /**
   * Fills only the fields that are null, so repeated calls are harmless and recreate players that
   * release() has nulled.
   */
  public void init() {
    if (ttsBaiduVoicePlayer == null) ttsBaiduVoicePlayer = TTSOnlineVoicePlayer.getInstance();
    if (localSoundVoicePlayer == null) localSoundVoicePlayer = LocalVoicePlayer.getInstance();
    if (weiXinPlayListener == null) weiXinPlayListener = new WeiXinPlayListener();
    if (ttSLocalVoicePlayer == null) ttSLocalVoicePlayer = TTSLocalVoicePlayer.getInstance();
  }

  @Override
  public void setSoundPlayerManagerListener(ISoundPlayerManagerListener listener) {
    this.listener = listener;
  }

  @Override
  public void play(IjiazuVoiceData lastData) {
    // Rejected data is neither queued nor reported to any listener.
    if (lastData == null || VoiceManagerTools.isEmptyString(lastData.describe) || lastData.dataType != VoiceConstants.SoundType.WEIXIN ||
            IjiazuApp.getContext() == null) {
      VoiceManagerTools.printLog(TAG + " >>start play fail A");
      return;
    }
    VoiceManagerTools.printLog(TAG + " >>start play()");
    VoiceManagerTools.printLog(TAG + " play mSpeechList.size() is " + mSpeechList.size());
    String playData = lastData.describe;
    if (lastData.isTTS) {
      VoiceManagerTools.printLog(TAG + " add TTS data:" + playData);
    }

    WeiXinPlayData weiXinPlayData = new WeiXinPlayData();
    weiXinPlayData.isTTS = lastData.isTTS;
    weiXinPlayData.strData = lastData.describe;
    // Every queued item is marked for the local TTS engine, so text items take the local branch of
    // playWeiXinTTSData.
    weiXinPlayData.localTTSPlay = true;
    weiXinPlayData.voiceManagerSoundListener = lastData.voiceManagerSoundListener;
    mSpeechList.add(weiXinPlayData);
    VoiceManagerTools.printLog(TAG + "weiXinPlayData.strData:" + weiXinPlayData.strData + " weiXinPlayData.isTTS:" + weiXinPlayData.isTTS);

    VoiceManagerTools.printLog(TAG + " playSync : after add, mSpeechList.size() is " + mSpeechList.size());
    // A size of 1 after the add means nothing was playing. Example: two messages arrive back to
    // back; the first makes the size 1 and starts, the second makes it 2 and waits until
    // onComplete removes the first.
    if (mSpeechList != null && mSpeechList.size() == 1) {
      WeiXinPlayData playingData = mSpeechList.get(0);
      if (playingData != null) {
        VoiceManagerTools.printLog(TAG + "weiXinPlayData.strData:" + weiXinPlayData.strData + " weiXinPlayData.isTTS:" + weiXinPlayData.isTTS);
        // The isTTS flag copied from the data selects text-to-speech or voice-file playback.
        if (playingData.isTTS) {
          playWeiXinTTSData(playingData);
        } else {
          playWeiXinSoundData(playingData);
        }
      }

    } else {
      VoiceManagerTools.printLog(TAG + " 等待播放 mSpeechList.size() != 1:" + weiXinPlayData.strData);
    }
  }

  @Override
  public void pause() {
    // Clearing the queue means a completion that arrives later finds an empty list and reports
    // all-complete instead of starting another item.
    synchronized (mSpeechList) {
      if (mSpeechList != null) mSpeechList.clear();
    }
    VoiceManagerTools.printLog(TAG + " pause():");
    if (localSoundVoicePlayer != null) localSoundVoicePlayer.pause();
    if (ttSLocalVoicePlayer != null) ttSLocalVoicePlayer.pause();
    try {
      if (mediaPlayer != null && mediaPlayer.isPlaying()) mediaPlayer.pause();
    } catch (IllegalStateException e) {
      e.printStackTrace();
    }
    // Errors from stopping or releasing the AudioTrack are swallowed here.
    if (audioTrack != null) {
      try {
        audioTrack.stop();
        audioTrack.release();
      } catch (Exception e) {

      }
    }
  }

  @Override
  public void stop() {
    VoiceManagerTools.printLog(TAG + " stop():");
    synchronized (mSpeechList) {
      if (mSpeechList != null) mSpeechList.clear();
    }
    // Recreates helper players nulled by release(), so ttSLocalVoicePlayer can be stopped below.
    init();
    if (ttSLocalVoicePlayer != null) {
      ttSLocalVoicePlayer.stop();
    } else {
      VoiceManagerTools.printLog(TAG + " stop():ttSLocalVoicePlayer== null");
    }
    if (mediaPlayer != null) {
      // Stopping and releasing each sit in their own try, so a failed stop still reaches release()
      // and the field is still set to null.
      try {
        if (mediaPlayer.isPlaying()) {
          mediaPlayer.stop();
        }
      } catch (IllegalStateException ei) {
        FoUtil.printErrorLog(TAG + " stop() Error 1");
        ei.printStackTrace();
      } catch (Exception e) {
        FoUtil.printErrorLog(TAG + " stop() Error 2");
        e.printStackTrace();
      }
      try {
        mediaPlayer.release();
      } catch (Exception e) {
        FoUtil.printErrorLog(TAG + " stop() Error 3");
        e.printStackTrace();
      }
      mediaPlayer = null;
    } else {
      VoiceManagerTools.printLog(TAG + " stop():mediaPlayer == null");
    }

    if (audioTrack != null) {
      try {
        VoiceManagerTools.printLog(TAG + " audioTrack start stop() == null");
        audioTrack.stop();
      } catch (Exception e) {
        FoUtil.printErrorLog(TAG + " stop() Error 4");
        e.printStackTrace();
      }
      try {
        VoiceManagerTools.printLog(TAG + " audioTrack start stop() == null");
        audioTrack.release();
      } catch (Exception e) {
        FoUtil.printErrorLog(TAG + " stop() Error 5");
        e.printStackTrace();
      }
      audioTrack = null;
    } else {
      VoiceManagerTools.printLog(TAG + " stop():audioTrack== null");
    }
  }

  @Override
  public boolean isPlaying() {
    return false;
  }

  @Override
  public void release() {
    if (mSpeechList != null) mSpeechList.clear();
    if (localSoundVoicePlayer != null) {
      localSoundVoicePlayer.stop();
      localSoundVoicePlayer.release();
      localSoundVoicePlayer = null;
    }
    if (ttsBaiduVoicePlayer != null) {
      ttsBaiduVoicePlayer.stop();
      ttsBaiduVoicePlayer.release();
      ttsBaiduVoicePlayer = null;
    }
  }

  /**
   * Pauses background music first, then wraps the text in a fresh IjiazuVoiceData that has only
   * describe set and hands it to the chosen TTS player.
   */
  private void playWeiXinTTSData(WeiXinPlayData weiXinPlayData) {
    if (VoiceManagerMusicTools.isPlayingMusic(IjiazuApp.getContext()))
      VoiceManagerMusicTools.pauseMusic(IjiazuApp.getContext());
    VoiceManagerTools.printLog(TAG + " playWeiXinTTSData:" + weiXinPlayData.strData);
    init();
    try {
      if (weiXinPlayData.isTTS) {
        if (weiXinPlayData.localTTSPlay) {//本地TTS播放
          VoiceManagerTools.printLog(TAG + " playWeiXinTTSData localTTSPlay:" + weiXinPlayData.strData);
          IjiazuVoiceData lastData = new IjiazuVoiceData();
          lastData.describe = weiXinPlayData.strData;
          if (ttSLocalVoicePlayer == null)
            ttSLocalVoicePlayer = TTSLocalVoicePlayer.getInstance();
          if (weiXinPlayListener == null) {
            weiXinPlayListener = new WeiXinPlayListener();
            VoiceManagerTools.printLog(TAG + " WeiXinPlayListener is null , new WeiXinPlayListener()");
          }
          // Routing the shared TTS player's callbacks through weiXinPlayListener is what removes
          // this item from the queue and starts the next one when speech finishes.
          ttSLocalVoicePlayer.setSoundPlayerManagerListener(weiXinPlayListener);
          ttSLocalVoicePlayer.play(lastData);
        } else {//TTS在线播放
          VoiceManagerTools.printLog(TAG + " playWeiXinTTSData Online:" + weiXinPlayData.strData);
          IjiazuVoiceData lastData = new IjiazuVoiceData();
          lastData.describe = weiXinPlayData.strData;
          if (ttsBaiduVoicePlayer != null)
            ttsBaiduVoicePlayer = TTSOnlineVoicePlayer.getInstance();
          if (weiXinPlayListener == null)
            weiXinPlayListener = new WeiXinPlayListener();
          ttsBaiduVoicePlayer.setSoundPlayerManagerListener(weiXinPlayListener);
          ttsBaiduVoicePlayer.play(lastData);
        }
      } else {
        VoiceManagerTools.printLog(TAG + " playWeiXinTTSData >>不是TTS文本 :" + weiXinPlayData.strData);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * For voice items, strData is a file path. Background music is paused, then playback continues
   * asynchronously in playWechatSound.
   */
  private void playWeiXinSoundData(WeiXinPlayData weiXinPlayData) {

    if (VoiceManagerMusicTools.isPlayingMusic(IjiazuApp.getContext()))
      VoiceManagerMusicTools.pauseMusic(IjiazuApp.getContext());
    VoiceManagerTools.printLog(TAG + "*****playWeiXinSoundData:" + weiXinPlayData.strData);
    init();
    playWechatSound(weiXinPlayData.strData, weiXinPlayData.voiceManagerSoundListener);
  }

  /**
   * Stays true while an item is playing, not only while items are waiting, because the head is
   * removed only on completion.
   */
  public boolean hasData() {
    return mSpeechList != null && mSpeechList.size() > 0;
  }

  /**
   * 微信音频
   */
  class WeiXinPlayData {
    /**
     * Chooses speech of strData (true) or playback of the file at strData (false).
     */
    public boolean isTTS;
    public String strData;
    /**
     * Chooses the local TTS engine over the online one; play() always sets it to true.
     */
    public boolean localTTSPlay = false;
    /**
     * Caller's own listener; only voice-file playback reports to it.
     */
    public IVoiceManagerSoundListener voiceManagerSoundListener;
  }

  /**
   * Listener given to every player this class drives. It forwards events to the outer listener and
   * advances mSpeechList on completion.
   */
  private class WeiXinPlayListener implements ISoundPlayerManagerListener {

    @Override
    public void onComplete(int type, String txt) {

      VoiceManagerTools.printLog(TAG + "*****listener onComplete:" + txt);
      // The outer listener hears about the completion before the queue changes and the next item
      // starts.
      listener.onComplete(type, txt);
      synchronized (mSpeechList) {
        VoiceManagerTools.printLog(TAG + "*****listener onComplete AAA:" + txt);
        // A non-empty list means the finished item is still at the head, so it is removed before
        // the next item is looked at.
        if (mSpeechList != null && mSpeechList.size() > 0) {
          mSpeechList.remove(0);
          VoiceManagerTools.printLog(TAG + "*****listener mSpeechList.size(): 1 " + mSpeechList.size());
          if (mSpeechList.size() > 0) {
            VoiceManagerTools.printLog(TAG + "*****listener mSpeechList.size(): A " + mSpeechList.size());
            WeiXinPlayData playingData = mSpeechList.get(0);
            // The next item is started from inside this callback, still holding the list lock.
            if (playingData.isTTS) {
              playWeiXinTTSData(playingData);
            } else {
              playWeiXinSoundData(playingData);
            }
          } else {
            VoiceManagerTools.printLog(TAG + "*****listener mSpeechList.size(): D " + mSpeechList.size());
            // The queue has drained, so the outer listener gets a single all-complete with the
            // type of the last finished item.
            listener.onAllComplete(type);
            if (weiXinPlayListener != null) {
              VoiceManagerTools.printLog(TAG + "*****listener onAllComplete A:");
            	weiXinPlayListener.onAllComplete(type);
            }
          }
          VoiceManagerTools.printLog(TAG + "*****listener mSpeechList.size(): C " + mSpeechList.size());
        } else {
          // An empty list here means pause() or stop() cleared the queue while playing, and the
          // outer listener still gets an all-complete.
          listener.onAllComplete(type);
          if (weiXinPlayListener != null && type == VoiceConstants.LISTENER_RETURN_TYPE_SOUND) {
            VoiceManagerTools.printLog(TAG + "*****listener onAllComplete B:");
            weiXinPlayListener.onAllComplete(VoiceConstants.LISTENER_RETURN_TYPE_TTS);
          }
        }
      }
    }

    @Override
    public void onPause(int type, String txt) {
      listener.onPause(type, txt);
    }

    @Override
    public void onStart(int type, String txt) {
      listener.onStart(type, txt);
    }

    @Override
    public void onError(final int type, String txt) {
      listener.onError(type, txt);
    }

    @Override
    public void onAllComplete(int type) {
    }

    @Override
    public void onCancel(int type, String txt) {
      listener.onCancel(type, txt);
    }
  }

  ;

  /**
   * 播放微信语音
   */
  public void playWechatSound(final String soundPath, final IVoiceManagerSoundListener vListener) {
    ThreadUtil.execute(new Runnable() {
      @Override
      public void run() {

        if (!FoUtil.isEmptyString(soundPath)) {

          if (MMOpenApiCaller.isAmr(soundPath)) {//软件播放amr
            try {
              mediaPlayer = new MediaPlayer();
              mediaPlayer.setDataSource(soundPath);
              // Completion is reported to the queue listener and to vListener, and only then is
              // the player released.
              mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                  VoiceManagerTools.printLog("playWechatSound setOnCompletionListener");
                  VoiceManagerTools.printLog("playWechatSound setOnCompletionListener onComplete");
                  if (weiXinPlayListener != null) {
                    weiXinPlayListener.onComplete(VoiceConstants.LISTENER_RETURN_TYPE_SOUND, soundPath);
                  }
                  if (vListener != null) {
                    vListener.onComplete(VoiceConstants.LISTENER_RETURN_TYPE_SOUND, soundPath);
                  }
                  mp.release();
                }
              });
              mediaPlayer.prepare();
              // onStart is sent only after start() succeeds. If setDataSource or prepare throws,
              // the player is released and a completion is sent, so the queue moves on.
              mediaPlayer.start();
              if (weiXinPlayListener != null) {

                weiXinPlayListener.onStart(VoiceConstants.LISTENER_RETURN_TYPE_SOUND, soundPath);
              }
              if (vListener != null) {
                vListener.onStart(VoiceConstants.LISTENER_RETURN_TYPE_SOUND, soundPath);
              }
            } catch (Exception ex) {
              Log.e(TAG, "[yyn]" + ex.toString());
              ex.printStackTrace();
              if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
              }
              sendOnComplete(weiXinPlayListener, vListener, soundPath);
            }

          } else { //微信SDK解码后播放
            VoiceManagerTools.printLog("playWechatSound playPCM");
            // The path goes to decodeVoice inside a one-element array.
            final String[] path = {soundPath};
            MMOpenApiCaller.MMResult result = MMOpenApiCaller.decodeVoice(IjiazuApp.getContext(), "YOUR_WECHAT_APP_ID",
                    path);
            // Only retCode 1 is played. Any other code only sends a completion, so the queue
            // advances.
            if (result.retCode == 1) {
              // With retCode 1, result.data is read as a list of decoded voice segments.
              final List<MMOpenApiCaller.VoiceData> list = (List<MMOpenApiCaller.VoiceData>) result.data;
              if (list != null && list.size() != 0) {
                // onStart is sent to both listeners only when weiXinPlayListener exists.
                if (weiXinPlayListener != null) {
                  if (weiXinPlayListener != null) {
                    weiXinPlayListener.onStart(VoiceConstants.LISTENER_RETURN_TYPE_SOUND, soundPath);
                  }
                  if (vListener != null) {
                    vListener.onStart(VoiceConstants.LISTENER_RETURN_TYPE_SOUND, soundPath);
                  }
                  VoiceManagerTools.printLog("playWechatSound playPCM onStart A");
                } else {
                  VoiceManagerTools.printLog("playWechatSound playPCM weiXinPlayListener == null A");
                }

                if (VoiceManagerMusicTools.isPlayingMusic(IjiazuApp.getContext()))
                  VoiceManagerMusicTools.pauseMusic(IjiazuApp.getContext());
                try {
                  // Waits one second after onStart before any PCM is written.
                  Thread.sleep(1000);
                } catch (Exception e) {
                }

                // Each segment plays synchronously, so segments come out in list order and
                // completion is sent only after the last one.
                for (MMOpenApiCaller.VoiceData data : list) {
                  Log.d(TAG, "[yyn] isAmr false path " + data.filePath);
                  playPCM(data);
                }
                sendOnComplete(weiXinPlayListener, vListener, soundPath);
              } else {
                // Decoding succeeded but gave no segments; completion is sent straight away so the
                // queue moves on.
                if (weiXinPlayListener != null) {
                  if (weiXinPlayListener != null) {
                    weiXinPlayListener.onComplete(VoiceConstants.LISTENER_RETURN_TYPE_SOUND, soundPath);
                  }
                  if (vListener != null) {
                    vListener.onComplete(VoiceConstants.LISTENER_RETURN_TYPE_SOUND, soundPath);
                  }
                  VoiceManagerTools.printLog("playWechatSound playPCM finish");
                } else {
                  VoiceManagerTools.printLog("playWechatSound playPCM weiXinPlayListener == null");
                }
              }
            } else {
              sendOnComplete(weiXinPlayListener, vListener, soundPath);
            }
          }

        }
      }
    });
  }

  /**
   * vListener is told only when weiXinPlayListener is non-null, the same nesting used in the
   * inline completion paths.
   */
  private void sendOnComplete(WeiXinPlayListener weiXinPlayListener, IVoiceManagerSoundListener vListener, String soundPath) {
    if (weiXinPlayListener != null) {
      if (weiXinPlayListener != null) {
        weiXinPlayListener.onComplete(VoiceConstants.LISTENER_RETURN_TYPE_SOUND, soundPath);
      }
      if (vListener != null) {
        vListener.onComplete(VoiceConstants.LISTENER_RETURN_TYPE_SOUND, soundPath);
      }
      VoiceManagerTools.printLog("playWechatSound playPCM finish end");
    } else {
      VoiceManagerTools.printLog("playWechatSound playPCM weiXinPlayListener == null");
    }
  }

  /**
   * Only segments with voiceType 1 are played; any other type returns without sound. The segment
   * file is streamed in fixed frames into an AudioTrack, and the call blocks until the writes and
   * the trailing wait finish.
   */
  private void playPCM(final MMOpenApiCaller.VoiceData data) {
    if (data.voiceType == 1) {
      int nFileLen = 0;
      nFileLen = readFileLength(data.filePath);
      // A missing or empty file gives length 0, and the segment is skipped.
      if (nFileLen <= 0) {
        Log.e(TAG, "[yyn]playPCM hakon fileLength " + nFileLen);
        return;
      }

      VoiceManagerTools.printLog("data.filePath:" + data.filePath);
      // The track buffer is eight times the platform minimum for this rate, channel and format.
      int minBufferSize = AudioTrack.getMinBufferSize(data.sampleRateInHz,
              data.channelConfig, data.audioFormat);
      // Each frame is 200 bytes of the raw file, read and written in one step.
      short framelen = 200;
      int nOutDataLen = framelen;

      try {
        int nOffset = 0;
        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, data.sampleRateInHz,
                data.channelConfig, data.audioFormat, minBufferSize * 8,
                AudioTrack.MODE_STREAM);

        audioTrack.play();
        // Example: a 1000-byte file gives five reads, at offsets 0, 200, 400, 600 and 800.
        while (nOffset < nFileLen) {
          // Music is checked on every frame, so music started during playback is paused again.
          if (VoiceManagerMusicTools.isPlayingMusic(IjiazuApp.getContext()))
            VoiceManagerMusicTools.pauseMusic(IjiazuApp.getContext());

          byte[] tempData = readFromFileV2(data.filePath, nOffset, nOutDataLen);
          audioTrack.write(tempData, 0, nOutDataLen);
          nOffset += framelen;

          VoiceManagerTools.printLog("offset:" + nOffset);
        }
        VoiceManagerTools.printLog("nOutDataLen:" + nOutDataLen);
        // Blocks the worker for three seconds after the last write, before the track is stopped
        // and released.
        Thread.sleep(3L * 1000);
        audioTrack.stop();
        audioTrack.release();
        audioTrack = null;
      } catch (Exception ex) {
        Log.e(TAG, "[yyn]playPCM Exception");
        ex.printStackTrace();
      }
    }

  }

  /**
   * Plays the segment through WechatUtil.playSound with the given completion listener when
   * voiceType is 1, and otherwise does nothing.
   */
  private void playPCMMediaPlayer(MMOpenApiCaller.VoiceData data, MediaPlayer.OnCompletionListener listener) throws Exception {
    if (data.voiceType == 1) {
      WechatUtil.playSound(data.filePath, listener);
    }
  }

  /**
   * 获取文件的长度
   *
   * @param fileName 文件名
   * @return number
   */
  private int readFileLength(String fileName) {
    // Returns 0 for a null name or a missing file; the length is cast to int.
    if (null != fileName) {
      File file = new File(fileName);
      if (file.exists()) return (int) file.length();
    }
    return 0;
  }

  /**
   * 把数据从文件中读取出来
   *
   * @param fileName 文件名
   * @param seek     偏移量
   * @param len      需要读取文件的长度
   * @return data
   */
  private byte[] readFromFileV2(String fileName, int seek, int len) {
    byte[] b = null;
    if (null != fileName) {
      File file = new File(fileName);
      if (file.exists()) {
        // A len of -1 means read the whole file.
        if (len == -1) {
          len = (int) file.length();
        }
        if (seek >= 0 && len > 0) {
          // Clamps the read to the bytes left. Example: a 1000-byte file with seek 900 and len 200
          // gives len 100.
          if (seek + len > (int) file.length()) {
            len = (int) file.length() - seek;
          }
          RandomAccessFile raf = null;
          // If seek is past the end, the clamped len is negative, the array allocation throws, and
          // the catch leaves b null. A null is also returned for a missing file or a non-positive
          // len.
          try {
            raf = new RandomAccessFile(fileName, "r");
            b = new byte[len];
            raf.seek(seek);
            raf.readFully(b);
          } catch (Exception e) {
            e.printStackTrace();
          } finally {
            if (raf != null) {
              try {
                raf.close();
              } catch (IOException e) {
                e.printStackTrace();
              }
            }
          }
        }
      }
    }
    return b;
  }
}
