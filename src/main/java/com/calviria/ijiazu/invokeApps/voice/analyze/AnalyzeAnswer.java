/*
 * Provides one shared instance whose answer handler stores the caller's Context in a static field
 * and reports every speech result as not handled by returning false.
 */
package com.calviria.ijiazu.invokeApps.voice.analyze;

import android.content.Context;

import com.calviria.ijiazu.speech.model.BaseSpeechResult;

public class AnalyzeAnswer {
    private static String TAG = "AnalyzeAnswer";
    private static Context context;
    private static AnalyzeAnswer instance = new AnalyzeAnswer();

    public static AnalyzeAnswer getAnalyzeAnswer(Context ac) {
        context = ac;
        return instance;
    }

    public boolean operateAnswer(BaseSpeechResult speechResult) {
        return false;
    }
}
