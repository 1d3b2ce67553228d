/*
 * Callbacks for recording start, volume changes and recording end.
 */
package com.calviria.ijiazu.voice.recorder;

public interface VoiceRecorderListener {

    public void onBegin(); 											//初始化
    public void onVolumeChange(int volume);						//音量变化
    public void onFinish();											//录音结束


}
