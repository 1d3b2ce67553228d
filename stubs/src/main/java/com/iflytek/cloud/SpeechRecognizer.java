// Stand-in for the iFlytek MSC SDK's com.iflytek.cloud.SpeechRecognizer (only settings and the
// user lexicon upload are used here); it keeps the uploaded lexicons.
package com.iflytek.cloud;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {
    private final Map<String, String> params = new HashMap<String, String>();
    private final Map<String, String> lexicons = new HashMap<String, String>();

    public static SpeechRecognizer createRecognizer(Context context, final InitListener initListener) {
        if (initListener != null) {
            SpeechInput.post(new Runnable() {
                public void run() {
                    initListener.onInit(0);
                }
            });
        }
        return new SpeechRecognizer();
    }

    public boolean setParameter(String key, String value) {
        params.put(key, value);
        return true;
    }

    public String getParameter(String key) {
        return params.get(key);
    }

    public int updateLexicon(final String name, String content, final LexiconListener l) {
        if (name == null || content == null) {
            return 20012; // invalid parameter
        }
        // The lexicon is kept only in this object and the callback always reports success; the
        // real engine uploads it and can report an error.
        lexicons.put(name, content);
        if (l != null) {
            SpeechInput.post(new Runnable() {
                public void run() {
                    l.onLexiconUpdated(name, null);
                }
            });
        }
        return 0;
    }

    public String getLexicon(String name) {
        return lexicons.get(name);
    }
}
