// Stand-in for the Baidu online TTS SDK's com.baidu.tts.client.SpeechSynthesizer: no sound here;
// speak() logs the text it "speaks", keeps it in spokenTexts() and calls the listener's start
// callbacks, then finish after 100 ms a character, on the main looper.
package com.baidu.tts.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.baidu.tts.auth.AuthInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpeechSynthesizer {
    public static final String PARAM_SPEAKER = "spd_speaker";
    public static final String PARAM_VOLUME = "vol";
    public static final String PARAM_SPEED = "spd";
    public static final String PARAM_PITCH = "pit";
    public static final String PARAM_AUDIO_ENCODE = "aue";
    public static final String PARAM_AUDIO_RATE = "rate";

    /** How long the stand-in takes to speak one character. */
    public static final int MS_PER_CHAR = 100;
    private static SpeechSynthesizer instance;
    private static final List<String> spoken = new ArrayList<String>();
    private final Map<String, String> params = new HashMap<String, String>();
    private SpeechSynthesizerListener listener;
    private String appId, apiKey, secretKey;
    private boolean ready;
    private int utterance;
    private int session;

    public static synchronized SpeechSynthesizer getInstance() {
        if (instance == null) {
            instance = new SpeechSynthesizer();
        }
        return instance;
    }

    /** Every text spoken so far, in order. */
    public static List<String> spokenTexts() {
        synchronized (spoken) {
            return new ArrayList<String>(spoken);
        }
    }

    public void setContext(Context context) {
    }

    public void setSpeechSynthesizerListener(SpeechSynthesizerListener l) {
        listener = l;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setApiKey(String apiKey, String secretKey) {
        this.apiKey = apiKey;
        this.secretKey = secretKey;
    }

    public void setAudioStreamType(int streamType) {
        params.put("stream", String.valueOf(streamType));
    }

    public int setParam(String key, String value) {
        params.put(key, value);
        return 0;
    }

    /** The credentials must all be given; there is no server here to check them further. */
    public AuthInfo auth(TtsMode mode) {
        boolean ok = nonEmpty(appId) && nonEmpty(apiKey) && nonEmpty(secretKey);
        return new AuthInfo(ok, ok ? "ok" : "appId/apiKey/secretKey missing");
    }

    private static boolean nonEmpty(String s) {
        return s != null && s.trim().length() > 0;
    }

    public synchronized int initTts(TtsMode mode) {
        if (!auth(mode).isSuccess()) {
            return -1;
        }
        ready = true;
        return 0;
    }

    public synchronized int speak(final String text) {
        final String id = String.valueOf(utterance++);
        final SpeechSynthesizerListener l = listener;
        final int s = session;
        if (!ready) {
            post(new Runnable() {
                public void run() {
                    if (l != null && s == session) {
                        l.onError(id, new SpeechError(-101, "tts not initialised"));
                    }
                }
            });
            return -101;
        }
        Log.i("BaiduTTS", "speak: " + text);
        synchronized (spoken) {
            spoken.add(text);
        }
        post(new Runnable() {
            public void run() {
                if (l == null || s != session) {
                    return;
                }
                l.onSynthesizeStart(id);
                l.onSynthesizeFinish(id);
                l.onSpeechStart(id);
            }
        });
        // Speaking takes MS_PER_CHAR for each character, on the main looper's clock.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            public void run() {
                if (l == null || s != session) {
                    return;
                }
                l.onSpeechProgressChanged(id, text.length());
                l.onSpeechFinish(id);
            }
        }, (long) text.length() * MS_PER_CHAR);
        return 0;
    }

    /**
     * pause and resume do nothing in this stub, so a text's finish callback still arrives after
     * its full delay; the real synthesizer pauses and resumes playback.
     */
    public synchronized int pause() {
        return 0;
    }

    public synchronized int resume() {
        return 0;
    }

    /** Drops the callbacks of the text being spoken. */
    public synchronized int stop() {
        session++;
        return 0;
    }

    public synchronized void release() {
        session++;
        ready = false;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
