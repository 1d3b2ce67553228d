// Stand-in for the iFlytek MSC SDK's com.iflytek.cloud.LexiconListener.
package com.iflytek.cloud;

public interface LexiconListener {
    void onLexiconUpdated(String lexiconId, SpeechError error);
}
