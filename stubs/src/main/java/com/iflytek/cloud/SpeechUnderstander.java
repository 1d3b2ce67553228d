// Stand-in for the iFlytek MSC SDK's com.iflytek.cloud.SpeechUnderstander: a session takes the next
// utterance queued in SpeechInput and calls begin, volume, end and result as the cloud engine does;
// a session in which nothing is said ends after the vad_bos time set with the no-speech error.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechUnderstander {
    static SpeechUnderstander active;
    private final Map<String, String> params = new HashMap<String, String>();
    private SpeechUnderstanderListener listener;
    private boolean understanding;
    private int session;

    /**
     * onInit always gets 0 here, whatever the context or settings; the real engine reports a
     * failed init with an error code.
     */
    public static SpeechUnderstander createUnderstander(Context context, final InitListener initListener) {
        SpeechUnderstander u = new SpeechUnderstander();
        if (initListener != null) {
            SpeechInput.post(new Runnable() {
                public void run() {
                    initListener.onInit(0);
                }
            });
        }
        return u;
    }

    public boolean setParameter(String key, String value) {
        params.put(key, value);
        return true;
    }

    public String getParameter(String key) {
        return params.get(key);
    }

    public synchronized int startUnderstanding(final SpeechUnderstanderListener l) {
        if (understanding) {
            return 21004; // engine busy
        }
        listener = l;
        understanding = true;
        final int id = ++session;
        active = this;
        SpeechInput.post(new Runnable() {
            public void run() {
                if (id == session && l != null) {
                    l.onBeginOfSpeech();
                }
            }
        });
        String bos = params.get("vad_bos");
        // Without a vad_bos parameter no timer is set, so a session with nothing queued stays open
        // until it is stopped or cancelled; the real engine uses its own default front-silence
        // time.
        if (bos != null) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                public void run() {
                    frontSilence(id);
                }
            }, Long.parseLong(bos));
        }
        deliverPending();
        return 0;
    }

    /** Front silence: the session is still open and nothing was said within vad_bos. */
    private synchronized void frontSilence(int id) {
        if (id == session) {
            stopUnderstanding();
        }
    }

    /** Hands the next queued utterance to the listening session, if any. */
    static void deliverPending() {
        SpeechUnderstander u = active;
        if (u != null) {
            u.hearNext();
        }
    }

    private synchronized void hearNext() {
        if (!understanding) {
            return;
        }
        final String heard = SpeechInput.nextUtterance();
        if (heard == null) {
            return;
        }
        understanding = false;
        final int id = session;
        final SpeechUnderstanderListener l = listener;
        SpeechInput.post(new Runnable() {
            public void run() {
                if (id != session || l == null) {
                    return;
                }
                l.onVolumeChanged(SpeechInput.volumeOf(heard));
                l.onEndOfSpeech();
                l.onResult(new UnderstanderResult(SpeechInput.understand(heard)));
            }
        });
    }

    /** Ends listening; with nothing heard the session ends in the no-speech error. */
    public synchronized void stopUnderstanding() {
        if (!understanding) {
            return;
        }
        understanding = false;
        final int id = session;
        final SpeechUnderstanderListener l = listener;
        SpeechInput.post(new Runnable() {
            public void run() {
                if (id == session && l != null) {
                    l.onEndOfSpeech();
                    l.onError(new SpeechError(SpeechError.NO_SPEECH));
                }
            }
        });
    }

    public synchronized void cancel() {
        understanding = false;
        session++;
        listener = null;
    }

    public synchronized boolean isUnderstanding() {
        return understanding;
    }

    public synchronized boolean destroy() {
        cancel();
        if (active == this) {
            active = null;
        }
        return true;
    }
}
