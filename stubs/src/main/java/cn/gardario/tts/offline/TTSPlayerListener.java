// Stand-in for the USC offline TTS SDK's cn.gardario.tts.offline.TTSPlayerListener.
package cn.gardario.tts.offline;

import cn.gardario.tts.offline.common.USCError;

public interface TTSPlayerListener {
    void onInitFinish();
    void onCancel();
    void onBuffer();
    void onPlayBegin();
    void onPlayEnd();
    void onError(USCError error);
}
