/*
 * Extends the recognition callback and event listener with raw audio, recording start and end,
 * readiness, cancel, error and server-status notifications.
 */
package cn.gardario.asr;

import cn.gardario.common.OnEventListener;

public interface RecognizerListener extends RecognitionCallback, OnEventListener {

    void onAudioData(boolean isEnd, byte[] buffer, int offset, int length);

    void onRecordingStart();

    void onRecordingEnd();

    void onReady();

    void onCancel();

    void onError(int error);

    void onServerStatus(int status);

}
