// Stand-in for the iFlytek MSC SDK's com.iflytek.cloud.WakeuperListener.
package com.iflytek.cloud;

import android.os.Bundle;

public interface WakeuperListener {
    void onResult(WakeuperResult result);
    void onError(SpeechError error);
    void onBeginOfSpeech();
    void onEvent(int eventType, int arg1, int arg2, Bundle obj);
}
