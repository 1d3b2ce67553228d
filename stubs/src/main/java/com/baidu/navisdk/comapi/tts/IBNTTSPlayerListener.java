// Stand-in for the Baidu navigation SDK core: TTS player callback interface.
package com.baidu.navisdk.comapi.tts;

public interface IBNTTSPlayerListener {
    void initTTSPlayer();
    int playTTSText(String text, int arg);
    void pauseTTS();
    void resumeTTS();
    void releaseTTSPlayer();
    void phoneHangUp();
    void phoneCalling();
    int getTTSState();
    void stopTTS();
}
