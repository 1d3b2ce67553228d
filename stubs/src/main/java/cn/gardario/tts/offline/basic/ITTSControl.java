// Stand-in for the USC offline TTS SDK's cn.gardario.tts.offline.basic.ITTSControl.
package cn.gardario.tts.offline.basic;

import cn.gardario.tts.offline.TTSPlayerListener;

public interface ITTSControl {
    void init();
    void setVoicePitch(float pitch);
    void setStreamType(int streamType);
    void setTTSListener(TTSPlayerListener listener);
    void play(String text);
    void stop();
    void release();
}
