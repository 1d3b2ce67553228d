// Stand-in for the Baidu navigation SDK core: TTS control: hands guidance prompts to the listener set.
package com.baidu.navisdk.comapi.tts;

public class TTSPlayerControl {
    private static IBNTTSPlayerListener listener;

    public static void setTTSPlayerListener(IBNTTSPlayerListener l) { listener = l; }
    public static void init() { if (listener != null) listener.initTTSPlayer(); }

    public static int playTTSText(String text, int arg) {
        return listener == null ? 0 : listener.playTTSText(text, arg);
    }
}
