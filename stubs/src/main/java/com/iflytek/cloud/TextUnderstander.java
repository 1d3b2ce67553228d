// Stand-in for the iFlytek MSC SDK's com.iflytek.cloud.TextUnderstander: understands typed text;
// a JSON input is taken as the cloud's answer, plain text comes back as heard with no match (rc 4).
package com.iflytek.cloud;

import android.content.Context;

public class TextUnderstander {
    private boolean understanding;
    private int session;

    public static TextUnderstander createTextUnderstander(Context context, final InitListener initListener) {
        if (initListener != null) {
            SpeechInput.post(new Runnable() {
                public void run() {
                    initListener.onInit(0);
                }
            });
        }
        return new TextUnderstander();
    }

    public synchronized int understandText(final String text, final TextUnderstanderListener l) {
        if (text == null || text.length() == 0) {
            return 20009; // empty text
        }
        understanding = true;
        final int id = ++session;
        // onError is never called here; the real engine reports network and server failures
        // through it.
        SpeechInput.post(new Runnable() {
            public void run() {
                synchronized (TextUnderstander.this) {
                    if (id != session) {
                        return;
                    }
                    understanding = false;
                }
                if (l != null) {
                    l.onResult(new UnderstanderResult(SpeechInput.understand(text)));
                }
            }
        });
        return 0;
    }

    public synchronized boolean isUnderstanding() {
        return understanding;
    }

    public synchronized void cancel() {
        understanding = false;
        session++;
    }
}
