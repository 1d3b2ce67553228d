// Stand-in for the USC offline TTS SDK's cn.gardario.tts.offline.basic.TTSFactory: the engine it
// makes plays no sound; play() logs the text, keeps it in spokenTexts() and calls onPlayBegin, then
// onPlayEnd after 100 ms a character, on the main looper (onError before init()).
package cn.gardario.tts.offline.basic;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.gardario.tts.offline.TTSPlayerListener;
import cn.gardario.tts.offline.common.USCError;

import java.util.ArrayList;
import java.util.List;

public class TTSFactory {
    /** How long the stand-in takes to speak one character. */
    public static final int MS_PER_CHAR = 100;
    private static final List<String> spoken = new ArrayList<String>();

    public static ITTSControl createTTSControl(Context context, String appKey) {
        if (appKey == null || appKey.length() == 0) {
            return null;
        }
        return new Engine();
    }

    /** Every text spoken so far, in order. */
    public static List<String> spokenTexts() {
        synchronized (spoken) {
            return new ArrayList<String>(spoken);
        }
    }

    static class Engine implements ITTSControl {
        private TTSPlayerListener listener;
        private boolean inited;
        private boolean playing;
        private int session;

        public void init() {
            inited = true;
            post(new Runnable() {
                public void run() {
                    if (listener != null) {
                        listener.onInitFinish();
                    }
                }
            });
        }

        /**
         * The pitch is ignored in this stub, where the real engine applies it to the synthesized
         * voice.
         */
        public void setVoicePitch(float pitch) {
        }

        /**
         * This has no effect in this stub, where the real engine plays its audio on that Android
         * stream type.
         */
        public void setStreamType(int streamType) {
        }

        public void setTTSListener(TTSPlayerListener l) {
            listener = l;
        }

        public synchronized void play(final String text) {
            final TTSPlayerListener l = listener;
            final int s = ++session;
            if (!inited) {
                post(new Runnable() {
                    public void run() {
                        if (l != null) {
                            l.onError(new USCError(-1, "engine not initialised"));
                        }
                    }
                });
                return;
            }
            Log.i("OfflineTTS", "play: " + text);
            synchronized (spoken) {
                spoken.add(text);
            }
            post(new Runnable() {
                public void run() {
                    if (l != null && s == session) {
                        l.onPlayBegin();
                    }
                }
            });
            // Speaking takes MS_PER_CHAR for each character, on the main looper's clock.
            playing = true;
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                public void run() {
                    synchronized (Engine.this) {
                        if (s != session) {
                            return;
                        }
                        playing = false;
                    }
                    if (l != null) {
                        l.onPlayEnd();
                    }
                }
            }, (long) text.length() * MS_PER_CHAR);
        }

        /** Cuts off the text being spoken (onCancel); with nothing playing it does nothing. */
        public synchronized void stop() {
            if (playing) {
                playing = false;
                session++;
                final TTSPlayerListener l = listener;
                post(new Runnable() {
                    public void run() {
                        if (l != null) {
                            l.onCancel();
                        }
                    }
                });
            }
        }

        public synchronized void release() {
            session++;
            playing = false;
            inited = false;
        }

        private static void post(Runnable r) {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }
}
