/*
 * Handles the engine-initialisation result for the company branch of TtsCompleteListener. Success
 * resets the owner's fromAction to 0 and triggers the navigator's doubleClick. Failure posts
 * CompanyBaiduFailRunnable on a Handler.
 */
package com.calviria.ijiazu.invokeApps.voice.command;

import android.os.Handler;
import android.util.Log;

import com.calviria.ijiazu.invokeApps.baidunavi.navi.ResultCallback;
import com.calviria.ijiazu.speech.log.SpeechLog;

class NaviCompanyResultCallback implements ResultCallback {

    private static final String LOG_TAG = "AnalyzeNavigate";

    final TtsCompleteListener owner;

    NaviCompanyResultCallback(final TtsCompleteListener owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(boolean isSuccess) {
        Log.d(LOG_TAG, "onResult " + isSuccess);
        if (isSuccess) {
            SpeechLog.log(LOG_TAG, " onComplete  NAVI_COMPANY ... ");
            owner.owner.fromAction = 0;
            owner.owner.navigator.doubleClick(NaviOperation.context);
        } else {
            // new Handler() binds to the calling thread's Looper, so this line needs a thread that
            // has one.
            new Handler().post(new CompanyBaiduFailRunnable(this));
        }
    }
}
