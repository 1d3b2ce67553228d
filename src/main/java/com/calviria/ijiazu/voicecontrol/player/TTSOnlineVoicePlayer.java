/*
 * Speaks queued text through the Baidu online SpeechSynthesizer, one item at a time. play posts
 * each text to the main thread, where playTTS creates the synthesizer on first use, appends the
 * text to mSpeechList and calls speakSync only when the list holds just that item. The head of
 * mSpeechList is the item in progress: the synthesizer callbacks report it on synthesis start,
 * speech finish and error, then remove it and call playNextStr, which fetches the synthesizer
 * again and speaks the new head, or sends onAllComplete when the list is empty. The listener
 * captured when the synthesizer is created is the one its callbacks use; a later
 * setSoundPlayerManagerListener does not reach them until release clears mCurrentSyncSpeech.
 */
package com.calviria.ijiazu.voicecontrol.player;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;

import com.baidu.tts.auth.AuthInfo;
import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;
import com.calviria.ijiazu.IjiazuApp;
import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.voicecontrol.data.IjiazuVoiceData;
import com.calviria.ijiazu.voicecontrol.inf.ISoundPlayerManagerListener;
import com.calviria.ijiazu.voicecontrol.util.VoiceConstants;
import com.calviria.ijiazu.voicecontrol.util.VoiceManagerTools;

import java.util.ArrayList;
import java.util.List;

public class TTSOnlineVoicePlayer extends TTSVoicePlayer {
    private final String TAG = "TTSOnlineVoicePlayer";
    /**
     * Shared instance built lazily by getInstance and cleared by release, after which getInstance
     * constructs a fresh player.
     */
    private static TTSOnlineVoicePlayer ttsBaiduVoicePlayer = null;
    /**
     * Null until the first playTTS and replaced in each playNextStr; while it is null, pause and
     * stop do nothing.
     */
    private SpeechSynthesizer mCurrentSyncSpeech = null;// 当前的speech对象;
    /**
     * Queue of texts; index 0 is being spoken, and the synthesizer callbacks read and remove it.
     */
    private List<String> mSpeechList = new ArrayList<String>();
    private ISoundPlayerManagerListener soundPlayerManagerListener;
    private String lastMsg=null;
    /**
     * Set by pause; cleared by stop, or by the next playTTS after it resumes the synthesizer.
     */
    private boolean mPaused = false;

    @Override
    public void setSoundPlayerManagerListener(final ISoundPlayerManagerListener listener) {
        this.soundPlayerManagerListener = listener;
    }

    ;

    @Override
    public void release() {
        // stop empties the queue and halts speech; nulling mCurrentSyncSpeech makes the next
        // playTTS build and authenticate a synthesizer again.
        stop();
        mCurrentSyncSpeech = null;
        ttsBaiduVoicePlayer = null;
    }

    public static IVoicePlayer getInstance() {
        if (ttsBaiduVoicePlayer == null) {
            ttsBaiduVoicePlayer = new TTSOnlineVoicePlayer();
        }
        return ttsBaiduVoicePlayer;
    }

    private TTSOnlineVoicePlayer() {

    }

    @Override
    public boolean isPlaying() {
        return false;
    }

    @Override
    public void pause() {
        if (mCurrentSyncSpeech != null){
            mCurrentSyncSpeech.pause();
            mPaused = true;
        }

    }

    @Override
    public void play(final IjiazuVoiceData lastData) {
        if (lastData == null || VoiceManagerTools.isEmptyString(lastData.describe)) {
            return;
        }
        final String text = lastData.describe;

        // Posting to the main looper runs playTTS on the main thread in posting order, so texts
        // queue in the order play was called; IjiazuApp.getContext() must be non-null here.
        final Handler handler = new Handler(IjiazuApp.getContext().getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                playTTS(text);
            }
        });
    }

    private void playTTS(String text) {
        VoiceManagerTools.printLog("TTSOnlineVoicePlayer >>start play()");
        synchronized (mSpeechList) {
            VoiceManagerTools.printLog("TTSOnlineVoicePlayer play mSpeechList.size() is " + mSpeechList.size());
            if (!VoiceManagerTools.isEmptyString(text) && IjiazuApp.getContext() != null) {
                VoiceManagerTools.printLog("TTSOnlineVoicePlayer current str:" + text);
                // The synthesizer is built with the listener current at this moment, and its
                // callbacks keep using that one.
                if (mCurrentSyncSpeech == null) {
                    mCurrentSyncSpeech = getSpeechSynthesizer(IjiazuApp.getContext(), soundPlayerManagerListener);
                }
                if (mCurrentSyncSpeech != null) {
                    mSpeechList.add(text);
                    VoiceManagerTools.printLog("TTSOnlineVoicePlayerplaySync : after add, mSpeechList.size() is " + mSpeechList.size());
                    // A paused synthesizer is resumed when new text arrives; the new text is
                    // itself spoken only if the queue was empty.
                    if (mPaused) {
                        mCurrentSyncSpeech.resume();
                        mPaused = false;
                    }
                    // Only a text that arrives at an empty queue is spoken here; later ones wait
                    // for onSpeechFinish or onError to call playNextStr. A nonzero result drops
                    // the item at once, so a failed first text leaves the list empty and the next
                    // play sees size 1 again.
                    if (mSpeechList.size() == 1) {
                        // A null listener is passed, so a failure here is logged but not reported
                        // to the caller's listener.
                        int ret = this.speakSync(text, null);
                        if (ret != 0) {
                            VoiceManagerTools.printLog("TTSOnlineVoicePlayer speechSynthesizer.speak error");
                            mSpeechList.remove(0);
                        }
                    }
                }
            }
        }
    }

    @Override
    public synchronized void stop() {
        if (mCurrentSyncSpeech != null) {
            mCurrentSyncSpeech.pause();
            // The head is saved in lastMsg before the queue is emptied; with the queue empty, a
            // later finish or error callback finds nothing to remove and playNextStr only reports
            // onAllComplete.
            synchronized (mSpeechList) {
                if (mSpeechList != null && mSpeechList.size() > 0) {
                    lastMsg = mSpeechList.get(0);
                    mSpeechList.clear();
                }
            }
            mCurrentSyncSpeech.stop();
            // Cleared so that the next playTTS does not call resume on the stopped synthesizer.
            mPaused = false;
        }
    }

    private SpeechSynthesizer getSpeechSynthesizer(Context context, ISoundPlayerManagerListener listener) {
        SpeechSynthesizer speechSynthesizer = SpeechSynthesizer.getInstance();
        speechSynthesizer.setContext(context);
        speechSynthesizer.setSpeechSynthesizerListener(new SpeechSynthesizerListener() {

            @Override
            public void onError(String utteranceId, SpeechError speechError) {
                VoiceManagerTools.printLog("TTSOnlineVoicePlayer onError");
                // This placeholder is reported when the queue is already empty, for example after
                // stop cleared it.
                String tmp = "NO STRING";//上次出错的字符串
                if (mSpeechList != null && mSpeechList.size() > 0){
                    tmp = mSpeechList.get(0);

                }
                // 播放监控
                if (listener != null) {
                    listener.onError(VoiceConstants.LISTENER_RETURN_TYPE_TTS, tmp);
                }
                VoiceManagerTools.printLog("TTSOnlineVoicePlayer processSpeechList : mSpeechList.size() is " + mSpeechList.size());
                // Removing the failed head makes the next item index 0, which playNextStr then
                // starts; if none remains, it reports onAllComplete.
                if (mSpeechList.size() > 0) {
                    mSpeechList.remove(0);
                }

                synchronized (mSpeechList) {
                    playNextStr(listener);
                }
            }

            @Override
            public void onSynthesizeStart(String utteranceId) {
                VoiceManagerTools.printLog("TTSOnlineVoicePlayer onStartWorking");
                // Synthesis start, not speech start, is the point reported to the listener as
                // onStart, with the queue head as its text.
                String tmp = "NO STRING";//当前播放的字符串
                if (mSpeechList != null && mSpeechList.size() > 0){
                    tmp = mSpeechList.get(0);
                }

                // 播放监控
                if (listener != null) {
                    listener.onStart(VoiceConstants.LISTENER_RETURN_TYPE_TTS,
                            tmp);
                }
            }

            @Override
            public void onSynthesizeDataArrived(String utteranceId,
                                                byte[] audioData, int progress) {

            }

            @Override
            public void onSynthesizeFinish(String utteranceId) {

            }

            @Override
            public void onSpeechStart(String utteranceId) {
                VoiceManagerTools.printLog("TTSOnlineVoicePlayer onSpeechStart");
            }

            @Override
            public void onSpeechProgressChanged(String utteranceId,
                                                int progress) {

            }

            @Override
            public void onSpeechFinish(String utteranceId) {
                VoiceManagerTools.printLog("TTSOnlineVoicePlayer onSpeechFinish sync ");
                String tmp = "NO STRING";//播放完成的字符串
                if (mSpeechList != null && mSpeechList.size() > 0){
                    tmp = mSpeechList.get(0);
                }
                // 播放监控
                if (listener != null) {
                    listener.onComplete(VoiceConstants.LISTENER_RETURN_TYPE_TTS,
                        tmp);
                }
                VoiceManagerTools.printLog("TTSOnlineVoicePlayer processSpeechList : mSpeechList.size() is " + mSpeechList.size());
                // Same advance as the error path. Example: with [A, B], finishing A reports
                // onComplete(A), leaves [B] and playNextStr speaks B; finishing B reports
                // onComplete(B), empties the queue and fires onAllComplete.
                if (mSpeechList.size() > 0) {
                    mSpeechList.remove(0);
                }
                synchronized (mSpeechList) {
                    playNextStr(listener);
                }
            }
        });
        String appId = "YOUR_APP_ID";
        String appKey = "YOUR_API_KEY";
        String secretKey = "YOUR_SECRET_KEY";
        speechSynthesizer.setAppId(appId);
        speechSynthesizer.setApiKey(appKey, secretKey);
        // Output is routed to the music audio stream.
        speechSynthesizer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        setParams(speechSynthesizer);

        // initTts runs only when online auth succeeds; the synthesizer is returned either way, and
        // a failed auth shows only in the log.
        AuthInfo authInfo = speechSynthesizer.auth(TtsMode.ONLINE);
        if (authInfo.isSuccess()) {
            VoiceManagerTools.printLog("TTSOnlineVoicePlayer 百度在线TTS初始化成功");
            speechSynthesizer.initTts(TtsMode.ONLINE);
        } else {
            VoiceManagerTools.printLog("TTSOnlineVoicePlayer 百度在线TTS初始化失败");
        }
        return speechSynthesizer;
    }

    private static void setParams(SpeechSynthesizer speechSynthesizer) {
        speechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, "0");
        speechSynthesizer
                .setParam(SpeechSynthesizer.PARAM_VOLUME, "9");
        speechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEED, "5");
        speechSynthesizer.setParam(SpeechSynthesizer.PARAM_PITCH, "6");
        speechSynthesizer.setParam(SpeechSynthesizer.PARAM_AUDIO_ENCODE,
                "1");
        speechSynthesizer.setParam(SpeechSynthesizer.PARAM_AUDIO_RATE,
                "4");
    }

    private int speakSync(final String content,
                          final ISoundPlayerManagerListener listener) {

        // Empty content returns 0, which callers treat as success and so keep the item queued.
        int ret = 0;
        if (FoUtil.isEmptyString(content)) {
            return ret;
        }

        try {
            // A thrown exception is turned into -1 and, when a listener is given, reported as
            // onError with type -1; callers drop the item on any nonzero result.
            ret = mCurrentSyncSpeech.speak(content);
        } catch (Exception e) {
            if (listener != null) {
                listener.onError(-1, content);
            }
            VoiceManagerTools.printLog("TTSOnlineVoicePlayer 播放" + content + "失败");
            e.printStackTrace();
            ret = -1;
        }

        return ret;
    }

    /**
     * Runs while holding the mSpeechList lock, taken again here reentrantly. A failed speak drops
     * the head and recurses, so failing items are skipped one by one until one starts or the queue
     * empties and onAllComplete fires; e.g. [X, Y] with X failing drops X and tries Y.
     */
    private void playNextStr(final ISoundPlayerManagerListener listener) {
        synchronized (mSpeechList) {
            VoiceManagerTools.printLog("TTSOnlineVoicePlayer processSpeechList : after handle, mSpeechList.size() is " + mSpeechList.size());
            if (mSpeechList.size() > 0) {
                mCurrentSyncSpeech = getSpeechSynthesizer(IjiazuApp.getContext(), listener);
                if (mCurrentSyncSpeech == null) {
                    VoiceManagerTools.printLog("TTSOnlineVoicePlayer processSpeechList : getSpeechSynthesizer is null");
                } else if (speakSync(mSpeechList.get(0), listener) != 0) {
                    mSpeechList.remove(0);
                    playNextStr(listener);
                }
            } else {
                if (listener != null) {
                    listener.onAllComplete(VoiceConstants.LISTENER_RETURN_TYPE_TTS);
                } else {
                    VoiceManagerTools.printLog("TTSOnlineVoicePlayer onAllComplete");
                }
            }
        }
    }
}
