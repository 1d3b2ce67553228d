/*
 * Speaks text through an offline TTS engine held in one static control. A play request creates and
 * initializes the control when none exists, and the text of that request waits until the engine
 * reports that init is finished. It then travels through myHandler to the private play method.
 * stop halts playback, and release frees the engine so the next play initializes it again. Engine
 * callbacks map play begin to startPlay, play end and errors to finishPlay, and cancel to
 * cancelPlay.
 */
package com.calviria.ijiazu.speech.understand;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.gardario.tts.offline.TTSPlayerListener;
import cn.gardario.tts.offline.basic.ITTSControl;
import cn.gardario.tts.offline.basic.TTSFactory;
import cn.gardario.tts.offline.common.USCError;

import com.calviria.ijiazu.speech.listener.IOfflineTTSListener;
import com.calviria.ijiazu.speech.util.SpeechUtils;

/**
 * Holds one offline TTS control shared by all callers. The listener given on the first play is
 * bound for every later play until release, because it is only set during initialization.
 */
public class OfflineTTSPlayerUtil {
    private static final String TAG = "OfflineTTSPlayerUtil";
    private static ITTSControl mTTSPlayer;

    /**
     * The first call (and the first after release) only starts initialization. The content is
     * spoken later, from onInitFinish. Later calls play at once.
     */
    public static void play(Context context, String content, IOfflineTTSListener listener) {
        if (mTTSPlayer == null) {
            initOfflineTTS(context, content, listener);
        } else {
            mTTSPlayer.play(content);
        }
    }

    /**
     * The resource text is resolved first. Unlike the String overload, empty text starts no
     * initialization when no engine exists, but an existing engine is still asked to play it.
     */
    public static void play(Context context, int ResId, IOfflineTTSListener listener) {
        String content = context.getString(ResId);
        if (mTTSPlayer == null && !TextUtils.isEmpty(content)) {
            initOfflineTTS(context, content, listener);
        } else if (mTTSPlayer != null) {
            mTTSPlayer.play(content);
        }
    }

    /**
     * 初始化tts
     */
    private static void initOfflineTTS(Context context, final String content, final IOfflineTTSListener listener) {
        SpeechUtils.printLog(TAG, "---------------------initOfflineTTS-------------------");
        // The control is assigned before init, so play calls that arrive during initialization go
        // straight to this control and do not create a second one.
        mTTSPlayer = TTSFactory.createTTSControl(context, "YOUR_USC_APPKEY");
        mTTSPlayer.setTTSListener(new TTSPlayerListener() {

            @Override
            public void onPlayEnd() {
                SpeechUtils.printLog(TAG, "---------------------onPlayEnd-------------------");
                if (listener != null) {
                    listener.finishPlay();
                }
            }

            @Override
            public void onPlayBegin() {
                SpeechUtils.printLog(TAG, "---------------------onPlayBegin-------------------");
                if (listener != null) {
                    listener.startPlay();
                }
            }

            @Override
            public void onInitFinish() {
                SpeechUtils.printLog(TAG, "---------------------onInitFinish-------------------");
                // Posting through myHandler moves the first play onto the Looper of the thread
                // that first used this class. The message carries the text captured at
                // initialization.
                Message message = new Message();
                message.what = 0;
                message.obj = content;
                if (myHandler != null) {
                    myHandler.sendMessage(message);
                }
            }

            @Override
            public void onError(USCError error) {
                SpeechUtils.printLog(TAG, "---------------------onError-------------------");
                if (listener != null) {
                    listener.finishPlay();
                }
            }

            @Override
            public void onCancel() {
                SpeechUtils.printLog(TAG, "---------------------onCancel-------------------");

                if (listener != null) {
                    listener.cancelPlay();
                }
            }

            @Override
            public void onBuffer() {
                SpeechUtils.printLog(TAG, "---------------------onBuffer-------------------");

            }
        });
        if (mTTSPlayer != null)
            mTTSPlayer.init();
    }

    /**
     * Only message code 0 is handled. Its obj holds the pending text, and other codes are ignored.
     */
    private static Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    String content = msg.obj.toString();
                    play(content);
                    break;
                default:
                    break;
            }
        }
    };

    private static void play(String content) {
        // Empty text is skipped, so an initialization started with empty text speaks nothing.
        if (!TextUtils.isEmpty(content)) {
            mTTSPlayer.play(content);
        }
    }

    /**
     * 停止播放
     */
    public static void stop() {
        if (mTTSPlayer != null) {
            mTTSPlayer.stop();
        }
    }

    /**
     * 释放资源
     */
    public static void release() {
        if (mTTSPlayer != null) {
            mTTSPlayer.release();
            // Clearing the field makes the next play reinitialize, and that call's listener
            // becomes the bound one.
            mTTSPlayer = null;
        }
    }

}
