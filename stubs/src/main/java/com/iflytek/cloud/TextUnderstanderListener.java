// Stand-in for the iFlytek MSC SDK's com.iflytek.cloud.TextUnderstanderListener.
package com.iflytek.cloud;

public interface TextUnderstanderListener {
    void onResult(UnderstanderResult result);
    void onError(SpeechError error);
}
