/*
 * Consumes the lookup of the saved home location, mirroring NavigateCompanyDbListener. A PoiItem2
 * result is logged by name and handed to NavigateHomeRunnable on the main looper. A failure opens
 * the speech view, sets fromAction to 11 and speaks str_scene_home_advice. TtsCompleteListener
 * checks that value, together with a non-null naviInfo, when the prompt's playback finishes.
 */
package com.calviria.ijiazu.invokeApps.voice.command;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.db.IDBListener;
import com.calviria.ijiazu.invokeApps.voice.speechview.StateView;
import com.calviria.ijiazu.invokeApps.voice.speechview.model.PoiItem2;
import com.calviria.ijiazu.invokeApps.voice.state.StateAction;
import com.calviria.ijiazu.speech.log.SpeechLog;

class NavigateHomeDbListener implements IDBListener {

    private static final String LOG_TAG = "AnalyzeNavigate";

    final NaviOperation owner;
    final Activity activity;

    NavigateHomeDbListener(final NaviOperation owner, final Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        SpeechLog.log(LOG_TAG, "navigateHome onSuccess");
    }

    @Override
    public void onResult(Object result, int errorCode, String errorMsg) {
        SpeechLog.log(LOG_TAG, "navigateHome onResult");
        // A null result or a non-PoiItem2 result falls through with no spoken feedback; the
        // instanceof check is what makes the cast in the log line below valid.
        if ((null != result) && (result instanceof PoiItem2)) {
            SpeechLog.log(LOG_TAG, "navigateHome onResult result : " + ((PoiItem2) result).getName());
            // Posting to the main looper moves the navigation start onto the UI thread whichever
            // thread delivered the result.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new NavigateHomeRunnable(this, result));
        }
    }

    @Override
    public void onFail() {
        SpeechLog.log(LOG_TAG, "navigateHome onFail..");
        StateAction.getInstance().showView(activity);
        StateAction.currentService = 2;
        SpeechLog.log(LOG_TAG, "navigateHome onFail");
        owner.fromAction = 11;
        StateView.getInstance().getHandler().sendEmptyMessage(20);
        StateView.getInstance().setPersonTitle(R.string.str_scene_home);
        StateAction.currentStep = 11;
        owner.postSpeakResource(R.string.str_scene_home_advice, true);
    }
}
