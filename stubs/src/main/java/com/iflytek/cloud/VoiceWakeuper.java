// Stand-in for the iFlytek MSC SDK's com.iflytek.cloud.VoiceWakeuper: while listening it takes the
// wake events queued in SpeechInput and reports each as the engine's wake JSON.
package com.iflytek.cloud;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class VoiceWakeuper {
    private static VoiceWakeuper instance;
    private final Map<String, String> params = new HashMap<String, String>();
    private WakeuperListener listener;
    private boolean listening;
    private int session;

    public static synchronized VoiceWakeuper createWakeuper(Context context, final InitListener initListener) {
        if (instance == null) {
            instance = new VoiceWakeuper();
        }
        if (initListener != null) {
            SpeechInput.post(new Runnable() {
                public void run() {
                    initListener.onInit(0);
                }
            });
        }
        return instance;
    }

    public static synchronized VoiceWakeuper getWakeuper() {
        return instance;
    }

    public boolean setParameter(String key, String value) {
        if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
        return true;
    }

    /**
     * This starts without checking that a wake-word resource path was set; the real engine cannot
     * load its wake-word model without one.
     */
    public synchronized int startListening(final WakeuperListener l) {
        listener = l;
        listening = true;
        final int id = ++session;
        SpeechInput.post(new Runnable() {
            public void run() {
                if (id == session && l != null) {
                    l.onBeginOfSpeech();
                }
            }
        });
        deliverPending();
        return 0;
    }

    static void deliverPending() {
        VoiceWakeuper w = instance;
        if (w != null) {
            w.wakeNext();
        }
    }

    private synchronized void wakeNext() {
        while (listening) {
            final Integer score = SpeechInput.nextWake();
            if (score == null) {
                return;
            }
            final int id = session;
            final WakeuperListener l = listener;
            // Without keep_alive=1 the engine stops after one wake-up.
            if (!"1".equals(params.get("keep_alive"))) {
                listening = false;
            }
            SpeechInput.post(new Runnable() {
                public void run() {
                    if (id == session && l != null) {
                        l.onResult(new WakeuperResult(wakeJson(score)));
                    }
                }
            });
        }
    }

    private static String wakeJson(int score) {
        try {
            JSONObject o = new JSONObject();
            o.put("sst", "wakeup");
            o.put("id", 0);
            o.put("score", String.valueOf(score));
            return o.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public synchronized void stopListening() {
        listening = false;
        session++;
    }

    public synchronized boolean isListening() {
        return listening;
    }

    public synchronized boolean destroy() {
        stopListening();
        listener = null;
        synchronized (VoiceWakeuper.class) {
            if (instance == this) {
                instance = null;
            }
        }
        return true;
    }
}
